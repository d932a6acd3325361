/*
 * ImageView delegate for the emoji panel's Delete item, which adds no bind logic of its own.
 */
package app.chat.message.model

import android.view.ViewGroup
import android.widget.ImageView

import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel
import app.ui.adapter.view.ViewItemDelegate

class ImageViewHolder(viewFactory: (ViewGroup) -> ImageView) :
    ViewItemDelegate<EmojiInputPanel.Delete, ImageView>(viewFactory)
