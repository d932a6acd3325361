/*
 * A ConstraintLayout that inflates its placeholder layout into itself and switches its display
 * through setState. PlaceholderState is sealed, so the when statement covers all three states
 * without an else branch. Loading shows the indicator and a fixed text, and Failed hides the
 * indicator and shows the message it was given.
 */
package com.ralsavex.module.media.store.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RestrictTo
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralsavex.module.media.store.base.R
import com.ralsavex.module.media.store.base.databinding.MediaStoreViewPlaceholderBinding
import kotlin.jvm.JvmOverloads

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MediaStorePlaceholder @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Passing true for attachToParent adds the inflated views as direct children of this layout
     * during construction.
     */
    private val binding: MediaStoreViewPlaceholderBinding =
        MediaStoreViewPlaceholderBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    fun setState(state: PlaceholderState) {
        when (state) {
            PlaceholderState.Loading -> {
                visibility = View.VISIBLE
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.messageText.visibility = View.VISIBLE
                binding.messageText.text = "加载中..."
            }
            PlaceholderState.Idle -> {
                // Idle hides only the container and leaves the child views as they were, so the
                // Loading and Failed branches both set the indicator and the text again.
                visibility = View.GONE
            }
            is PlaceholderState.Failed -> {
                visibility = View.VISIBLE
                binding.loadingIndicator.visibility = View.GONE
                binding.messageText.visibility = View.VISIBLE
                binding.messageText.text = state.message
            }
        }
    }

    sealed class PlaceholderState {

        object Loading : PlaceholderState()

        object Idle : PlaceholderState()

        /**
         * Failed carries the text that the message view shows, which lets the caller report a
         * different reason each time.
         */
        data class Failed(val message: String) : PlaceholderState()
    }
}
