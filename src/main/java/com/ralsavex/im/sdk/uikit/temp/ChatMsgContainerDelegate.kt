/*
 * Binds one chat message to a recycled row made of a timestamp, an avatar, two status views for
 * outgoing messages, and a container that holds the message body. The root layout direction
 * mirrors the whole row for sent messages, and every body view inflated into the container is then
 * reset to the locale direction. Each call clears the container and inflates a fresh body layout
 * chosen by the content type: text, location, image, video or unsupported. Status views and click
 * listeners are rewritten on every bind, so no state from an earlier message carries over when a
 * row is reused.
 */
package com.ralsavex.im.sdk.uikit.temp

import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.marginStart
import com.ralsavex.im.sdk.uikit.R
import com.ralsavex.im.sdk.uikit.databinding.ImUikitChatMsgViewContainerBinding
import com.ralsavex.im.sdk.uikit.databinding.ImUikitChatMsgViewImgBinding
import com.ralsavex.im.sdk.uikit.databinding.ImUikitChatMsgViewLocationBinding
import com.ralsavex.im.sdk.uikit.databinding.ImUikitChatMsgViewTextBinding
import com.ralsavex.im.sdk.uikit.databinding.ImUikitChatMsgViewVideoBinding
import app.ui.adapter.view.BindingItemDelegate
import app.chat.message.model.ChatMsg
import app.chat.message.model.ChatMsgActionClickListener
import app.chat.message.model.ChatMsgItemAltClickListener
import app.chat.message.model.ChatMsgItemClickListener
import app.chat.message.model.ChatMsgModelClickListener
import app.chat.message.model.ImgContent
import app.chat.message.model.LocationContent
import app.chat.message.model.LocationMsgClickListener
import app.chat.message.model.TextMsg
import app.chat.message.model.UnsupportedMsg
import app.chat.message.model.VideoMsg
import im.common.ImHelper
import app.base.device.Registry
import java.io.File
import java.util.Locale

/**
 * Row delegate for ChatMsg items; click listeners built here get this delegate and the bound
 * model.
 */
class ChatMsgContainerDelegate : BindingItemDelegate<ChatMsg<*>, ImUikitChatMsgViewContainerBinding>(ImUikitChatMsgViewContainerBinding::inflate) {
    override fun bind(view: ImUikitChatMsgViewContainerBinding, model: ChatMsg<*>) {
        // Sent messages use RTL so the same layout shows the avatar and bubble on the opposite
        // side from received ones.
        view.root.layoutDirection = if (!model.isReceive) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

        view.time.isVisible = model.showTimeStr
        // The time text is only written when it is shown, so a hidden time view may still hold an
        // older string.
        if (model.showTimeStr) {
            view.time.text = model.timeStr
        }

        ImHelper.loadDraweeImage(view.avatar, model.userAvatar, 0, false, false, 0)

        // Only outgoing messages show a delivery label, and only in the Sent or Received state;
        // each of those states has its own text and colour.
        view.deliveryStatus.apply {
            if (model.isReceive) {
                visibility = View.GONE
            } else {
                when (model.msgStatus) {
                    MsgStatus.Uploading, MsgStatus.Fail, MsgStatus.Sending -> visibility = View.GONE
                    MsgStatus.Sent -> {
                        visibility = View.VISIBLE
                        view.deliveryStatus.apply {
                            text = "未读"
                            setTextColor(context.resources.getColor(R.color.colorTextLink))
                        }
                    }
                    MsgStatus.Received -> {
                        visibility = View.VISIBLE
                        view.deliveryStatus.apply {
                            text = "已读"
                            setTextColor(context.resources.getColor(R.color.zzLightGrayColorForText))
                        }
                    }
                }
            }
        }

        // Uploading and Fail set a click listener and Sending clears it, so a listener from a
        // previously bound message is not left on the view.
        view.sendStatus.apply {
            if (model.isReceive) {
                visibility = View.GONE
            } else {
                when (model.msgStatus) {
                    MsgStatus.Uploading -> {
                        visibility = View.VISIBLE
                        ImHelper.loadDraweeUri(this, ImHelper.getResUri(context, R.drawable.im_uikit_ic_img_chat_stop), false, false, 0)
                        setOnClickListener(ChatMsgActionClickListener(this@ChatMsgContainerDelegate, model))
                    }
                    MsgStatus.Sending -> {
                        visibility = View.VISIBLE
                        ImHelper.loadDraweeUri(this, ImHelper.getResUri(context, R.drawable.im_uikit_loading_animated), true, false, 0)
                        setOnClickListener(null)
                    }
                    MsgStatus.Fail -> {
                        visibility = View.VISIBLE
                        ImHelper.loadDraweeUri(this, ImHelper.getResUri(context, R.drawable.im_uikit_ic_img_chat_warning), false, false, 0)
                        setOnClickListener(ChatMsgModelClickListener(this@ChatMsgContainerDelegate, model))
                    }
                    MsgStatus.Sent, MsgStatus.Received -> visibility = View.GONE
                }
            }
        }

        view.msgContainer.apply {
            // The container is emptied first because recycled rows still hold the body inflated
            // for their previous message.
            removeAllViews()
            when (val message = model.msgContent) {
                is TextMsg -> {
                    ImUikitChatMsgViewTextBinding.inflate(LayoutInflater.from(view.root.context), view.msgContainer, true).run {
                        // Screen width; falls back to the device default when there is no context
                        val rootContext = view.root.context
                        // The bubble width limit subtracts the start padding, avatar width and
                        // container margin from both sides of the screen. For example, with a
                        // 1080px screen, 20 padding, 100 avatar and 10 margin, the result is 1080
                        // - (130 * 2) = 820px.
                        val screenWidth = if (rootContext == null) Registry.deviceInfo.getScreenWidth()
                        else rootContext.resources.displayMetrics.widthPixels
                        label.maxWidth = screenWidth -
                                (view.root.paddingStart + view.avatar.layoutParams.width + view.msgContainer.marginStart) * 2
                        label.text = message.text
                        // LinkMovementMethod lets link spans inside the text respond to taps.
                        label.movementMethod = LinkMovementMethod.getInstance()

                        if (model.isReceive) {
                            label.setTextColor(label.context.resources.getColor(R.color.colorTextFirst))
                            label.setBackgroundResource(R.drawable.im_uikit_ic_img_chat_left_plain_text_bg)
                        } else {
                            label.setTextColor(Color.WHITE)
                            label.setBackgroundResource(R.drawable.im_uikit_ic_img_chat_right_plain_text_bg)
                        }
                    }
                }
                is LocationContent -> {
                    ImUikitChatMsgViewLocationBinding.inflate(LayoutInflater.from(view.root.context), view.msgContainer, true).run {
                        name.text = message.name
                        info.text = message.info
                        ImHelper.loadDraweeImage(previewImg, message.previewImgUrl, 0, false, false, 0)
                        root.setOnClickListener(LocationMsgClickListener(message))
                    }
                }
                is ImgContent -> {
                    // The image box resizes only when both dimensions are known and positive;
                    // otherwise it keeps its layout size.
                    ImUikitChatMsgViewImgBinding.inflate(LayoutInflater.from(view.root.context), view.msgContainer, true).run {
                        // 调整尺寸
                        message.width?.takeIf { it > 0 }?.let { width ->
                            message.height?.takeIf { it > 0 }?.let { height ->
                                root.layoutParams.apply {
                                    // Landscape case: the box width stays fixed and the height
                                    // follows the aspect ratio, with a floor of 40% of the
                                    // original width. For a 300px box and a 1000x200 image,
                                    // minSize = 120 and the ratio 0.2 is below 0.4, so the width
                                    // becomes 375. The height is 375 * 0.2 = 75, which is raised
                                    // to 120.
                                    if (width > height) {
                                        val minSize = (this.width * 0.4).toInt()
                                        var h = height * 1.0f / width
                                        if (h < 0.4f) {
                                            this.width = (this.width * 1.25).toInt()
                                        }
                                        h = this.width * h
                                        this.height = if (h.toInt() < minSize) minSize else h.toInt()
                                    } else {
                                        // Portrait case mirrors the landscape one with the axes
                                        // swapped. For a 300px box and a 300x600 image, the ratio
                                        // is 0.5, so the height stays 300 and the width becomes
                                        // 150, which is above the 120 floor.
                                        val minSize = (this.height * 0.4).toInt()
                                        var w = width * 1.0f / height
                                        if (w < 0.4f) {
                                            this.height = (this.height * 1.25).toInt()
                                        }
                                        w = this.height * w
                                        this.width = if (w.toInt() < minSize) minSize else w.toInt()
                                    }
                                }.let {
                                    root.layoutParams = it
                                }
                            }
                        }

                        // A local file is preferred when its path is set and the file exists;
                        // otherwise the remote url is loaded.
                        message.localImgPath?.run {
                            File(this)
                        }?.takeIf { it.exists() }?.apply {
                            ImHelper.loadDraweeUri(img, Uri.fromFile(this), false, false, 0)
                        } ?: ImHelper.loadDraweeImage(img, message.url, 0, false, false, 0)

                        // During upload the progress view takes the upload percentage; in every
                        // other state it is hidden.
                        when (model.msgStatus) {
                            MsgStatus.Uploading -> {
                                loading.mode = 2
                                loading.setLoadingPercent(message.uploadProgress.toFloat())
                            }
                            else -> loading.isGone = true
                        }

                        root.setOnClickListener(ChatMsgItemAltClickListener(this@ChatMsgContainerDelegate, model))
                    }
                }
                is VideoMsg -> {
                    ImUikitChatMsgViewVideoBinding.inflate(LayoutInflater.from(view.root.context), view.msgContainer, true).run {
                        // The thumbnail follows the same order as images: an existing local file
                        // first, then the remote thumbnail url.
                        message.localThumbnailUrl?.run {
                            File(this)
                        }?.takeIf { it.exists() }?.apply {
                            ImHelper.loadDraweeUri(previewImg, Uri.fromFile(this), false, false, 0)
                        } ?: ImHelper.loadDraweeImage(previewImg, message.thumbnailUrl, 0, false, false, 0)

                        when (model.msgStatus) {
                            MsgStatus.Uploading -> {
                                loading.mode = 2
                                loading.setLoadingPercent(message.uploadProgress.toFloat())
                            }
                            else -> {
                                // Mode and invalidate are only written when the mode actually
                                // changes, which avoids a redraw on every bind.
                                if (loading.mode != 1) {
                                    loading.mode = 1
                                    loading.invalidate()
                                }
                            }
                        }

                        // Bytes are shown in megabytes with one decimal, and anything below 0.1 is
                        // shown as 0.1. For example, 52428800 bytes gives 50.0M and 50000 bytes
                        // gives 0.1M. A size of zero or less shows nothing.
                        videoSize.text = if (message.size <= 0) "" else {
                            var size = message.size * 1.0f / 1024 / 1024
                            if (size < 0.1f) size = 0.1f
                            "%.1fM".format(Locale.CHINESE, size)
                        }

                        videoLength.text = if (message.length <= 0) "" else {
                            // Milliseconds are rounded to the nearest second and shown as m:ss.
                            // For example, 125600 ms rounds to 126 s and shows as 2:06. A length
                            // of zero or less shows nothing.
                            val length = message.length / 1000 + if (message.length % 1000 >= 500) 1 else 0
                            "%d:%02d".format(Locale.CHINESE, length / 60, length % 60)
                        }

                        root.setOnClickListener(ChatMsgItemClickListener(this@ChatMsgContainerDelegate, model))
                    }
                }
                is UnsupportedMsg -> {
                    // Unsupported content reuses the text layout and shows its hint in grey on a
                    // separate background.
                    ImUikitChatMsgViewTextBinding.inflate(LayoutInflater.from(view.root.context), view.msgContainer, true).run {
                        label.text = message.hint
                        label.setBackgroundResource(R.drawable.im_uikit_ic_img_chat_unsupported_text_bg)
                        label.setTextColor(Color.GRAY)
                    }
                }
            }
        }.children.forEach {
            // Body views are given the locale direction so their content is not mirrored by the
            // RTL set on the root for sent messages.
            it.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        }
    }
}
