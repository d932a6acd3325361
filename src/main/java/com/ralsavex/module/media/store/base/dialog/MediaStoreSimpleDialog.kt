/*
 * A dialog fragment that shows an optional title, a message with a chosen gravity, and two
 * buttons. Each button runs an optional callback. The content and the callbacks come in through
 * the constructor and are read when onCreateView builds the view from the data binding. onCreate
 * dismisses any instance that the system rebuilds from saved state, because those constructor
 * values are not there any more.
 */
package com.ralsavex.module.media.store.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.fragment.app.DialogFragment
import com.ralsavex.module.media.store.base.R
import com.ralsavex.module.media.store.base.databinding.MediaStoreDialogSimpleBinding

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MediaStoreSimpleDialog(
    val title: String? = null,
    val message: String? = null,
    val gravity: Int = Gravity.CENTER,
    val negativeAction: (() -> Unit)? = null,
    val positiveAction: (() -> Unit)? = null
) : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Calling setStyle in the initializer applies the no-title style and the dialog theme
        // before the fragment creates its dialog window.
        setStyle(STYLE_NO_TITLE, R.style.media_store_dialog_theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content and actions are passed in the constructor and cannot be restored, so a
        // recreated instance closes itself.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: MediaStoreDialogSimpleBinding = MediaStoreDialogSimpleBinding.inflate(
            inflater,
            container,
            false
        )
        // Binding to viewLifecycleOwner ties any observers in the layout to the view's lifetime,
        // so they stop when the view is destroyed even if the fragment stays.
        binding.lifecycleOwner = viewLifecycleOwner
        // A null or empty title hides the title view with GONE, so the layout keeps no blank row;
        // for example, title "" gives GONE.
        if (title.isNullOrEmpty()) {
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = title
        }
        binding.messageText.text = message
        binding.messageText.gravity = gravity
        // Both buttons run their action, if one was given, and then dismiss, so a null action
        // simply closes the dialog.
        binding.negativeButton.setOnClickListener {
            negativeAction?.invoke()
            dismiss()
        }
        binding.positiveButton.setOnClickListener {
            positiveAction?.invoke()
            dismiss()
        }
        return binding.root
    }
}
