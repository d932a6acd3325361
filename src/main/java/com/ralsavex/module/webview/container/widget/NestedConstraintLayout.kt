package com.ralsavex.module.webview.container.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * WebContainerLayout 的基类：约束布局，嵌套滚动交给其中的 WebView 处理
 */
open class NestedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
