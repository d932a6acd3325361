package com.ralsavex.module.selector.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import app.selector.ui.DialogConfig
import base.common.module.selector.defaults.DefaultDialogConfig

open class MyBaseDialog : AppCompatDialog {
    var config: DialogConfig = DefaultDialogConfig()

    constructor(context: Context, themeResId: Int, config: DialogConfig) : super(context, themeResId) {
        this.config = config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置加载布局
        setContentView(config.layoutRes)
        setCanceledOnTouchOutside(config.isCancelable)
        setCancelable(config.isDimEnabled)

        // The window can be null here, so every window step is null-guarded and simply skipped in
        // that case.
        window?.setWindowAnimations(config.animStyle)
        window?.setBackgroundDrawableResource(config.backgroundColor)
        // Clears the decor view's padding so the width, height and offsets below are measured from
        // the window edge.
        window?.decorView?.setPadding(0, 0, 0, 0);
        val lp = window?.attributes
        lp?.x = config.xOffset;
        lp?.y = config.yOffset;
        lp?.width = config.width;
        lp?.height = config.height;
        lp?.gravity = config.gravity;
        // Hands this dialog's AppCompat delegate to the config before the onDismiss call below, so
        // the config is linked to this dialog when that call runs.
        config.setDelegate(delegate)
        // 这里也需要调用一次, 初始状态.
        config.onDismiss();
    }

}
