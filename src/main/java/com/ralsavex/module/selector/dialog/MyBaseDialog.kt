/*
 * Builds a dialog whose layout, cancel behaviour, window animation, background, offsets, size and
 * gravity all come from a DialogConfig, then hands that config the dialog's AppCompat delegate.
 * The config starts as a ProgressDialogConfig, but the only constructor replaces it, and
 * everything is applied once in onCreate.
 */
package com.ralsavex.module.selector.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import app.selector.ui.DialogConfig
import app.selector.dialog.ProgressDialogConfig

open class MyBaseDialog : AppCompatDialog {
    var config: DialogConfig = ProgressDialogConfig()

    constructor(context: Context, themeResId: Int, config: DialogConfig) : super(context, themeResId) {
        this.config = config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置加载布局
        setContentView(config.getLayoutRes())
        // One isCancelable flag controls both outside-touch cancelling and back-key cancelling.
        setCanceledOnTouchOutside(config.isCancelable())
        setCancelable(config.isCancelable())

        window?.setWindowAnimations(config.getAnimStyle())
        window?.setBackgroundDrawableResource(config.getBackgroundColor())
        window?.decorView?.setPadding(0, 0, 0, 0);
        val lp = window?.attributes
        lp?.x = config.getXOffset();
        lp?.y = config.getYOffset();
        lp?.width = config.getWidth();
        lp?.height = config.getHeight();
        lp?.gravity = config.getGravity();
        // By this point the delegate has already received the layout from setContentView.
        config.setDelegate(delegate)
        // 这里也需要调用一次, 初始状态.
        config.onDismiss();
    }

}
