/*
 * Renders the LoadMore footer as a centered text row and notifies the action handler when the row
 * leaves the screen.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import im.chat.event.ChatEventNone
import app.im.chat.event.model.LoadMore
import app.ui.adapter.view.ViewItemDelegate

class LoadMoreViewDelegate : ViewItemDelegate<LoadMore, TextView>({
    TextView(it.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
        text = "加载中......"
        gravity = Gravity.CENTER
    }
}) {
    // Sends ChatEventNone each time the footer view is detached.
    override fun onViewDetached(view: TextView) {
        actionHandler.handle(ChatEventNone)
    }
}
