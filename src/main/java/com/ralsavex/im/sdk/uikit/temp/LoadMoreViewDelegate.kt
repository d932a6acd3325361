/*
 * Shows a centered black loading text for LoadMore items, and once that row is detached it tells
 * actionHandler the list is back in IdleState.
 */
package com.ralsavex.im.sdk.uikit.temp

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.chat.message.model.IdleState
import app.chat.message.model.LoadMore
import ui.layout.createTextView
import app.ui.adapter.view.ViewItemDelegate

class LoadMoreViewDelegate() : ViewItemDelegate<LoadMore, TextView>({
    it.context.createTextView("加载中......", Color.BLACK, gravity = Gravity.CENTER)
}) {

    override fun onViewDetached(view: TextView) {
        actionHandler.handle(IdleState)
    }
}
