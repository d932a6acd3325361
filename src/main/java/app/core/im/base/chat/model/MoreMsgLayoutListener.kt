package app.core.im.base.chat.model

import android.view.View
import androidx.core.view.updateLayoutParams
import com.ralsavex.im.sdk.uikit.databinding.ImUikitMoreMsgTypePanelItemBinding
import com.ralsavex.im.sdk.uikit.temp.MoreMsgTypePanel

/**
 * Sizes one more-message-type item once its panel has been laid out: four square items per row
 * inside the panel's edge spacing, as MoreMsgTypePanel does when the width is already known.
 * It removes itself after the first layout.
 */
class MoreMsgLayoutListener(private val item: ImUikitMoreMsgTypePanelItemBinding) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        val itemWidth = (v.width - MoreMsgTypePanel.edgeSpacing * 2) / 4
        item.root.updateLayoutParams { width = itemWidth; height = itemWidth }
    }
}
