package com.ralsavex.module.dialog_style_layout

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout

class DialogStyle(
    /**
     * 外边距
     */
    val margin: Int = 4,
    /**
     * 圆角半径
     */
    val cornerRadius: Int = 36,
    /**
     * 遮罩颜色值
     */
    val maskColor: Int = Color.argb(125, 0, 0, 0),
    /**
     * 点击返回键、点击非布局部分，是否消失。
     */
    val cancelable: Boolean = true,
    /**
     * 点击非布局部分，是否消失。
     */
    val canceledOnTouchOutside: Boolean = true,
    /**
     * 布局内间距
     */
    padding: Int = 0,
    /**
     * 最大宽度比例
     */
    widthRatio: Float = 0.65f,
    /**
     * 最大高度比例
     */
    heightRatio: Float = 0.65f,
    /**
     * 显示位置
     */
    @DialogGravity
    val gravity: Int = 0,
    /**
     * 显示动画
     */
    @DialogAnimation
    val animation: Int = 0
) {

    /**
     * Source-retained, so none of these markers reach the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class DialogGravity

    @Retention(AnnotationRetention.SOURCE)
    annotation class DialogAnimation

    @Retention(AnnotationRetention.SOURCE)
    annotation class DialogVisibility

    /**
     * Negative padding is stored as 0, e.g. -8 gives 0.
     */
    val padding = if (padding < 0) 0 else padding

    /**
     * Clamped to 0..1: 1.5f becomes 1f, -0.2f becomes 0f; heightRatio1 follows the same rule.
     */
    val widthRatio: Float = widthRatio.coerceAtMost(1f).let { if (it < 0) 0f else it }

    val heightRatio: Float = heightRatio.coerceAtMost(1f).let { if (it < 0) 0f else it }

    // Read by DialogStyleLayout and its animation under these names: the content is sized by the
    // ratios (match constraint), and animation picks the transition, 0 for none.
    val width: Int get() = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
    val height: Int get() = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
    val type: Int get() = animation
    val withAnimation: Boolean get() = animation != 0
}
