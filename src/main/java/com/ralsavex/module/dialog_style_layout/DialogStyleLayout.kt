/*
 * A ConstraintLayout that hosts dialog-like content: a mask view behind a rounded content
 * container pinned to one edge or the center of the parent. The dialogStyle setter places and
 * rounds the container and colors the mask, but applies these only while the state is not
 * STATE_INVISIBLE. visibilityState moves between the four STATE_ constants. A click on the layout
 * outside the clickable container starts a ValueAnimator; its update and end listeners are each
 * created once and reused. While attached to an Activity window, a keyboard listener is registered
 * with a helper panel view and removed on detach.
 */
package com.ralsavex.module.dialog_style_layout

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.ui.dialog.slide.DialogAnimationUpdater
import app.ui.dialog.slide.KeyboardVisibilityHandler

@NBSInstrumented
public class DialogStyleLayout @JvmOverloads
public constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /** 内容容器 */
    internal val contentContainer = RoundFrameLayout(context)

    /** 背景遮罩 */
    internal val backgroundView = View(context)

    /** 键盘高度检测贴片 */
    private val keyboardPanel = KPSwitchFSPanelFrameLayout(context)

    /** 获取显示状态 */
    public var visibilityState: Int = STATE_INVISIBLE
        // Settable only from within the module; in the shown code, the animator end listeners and
        // the outside-click handler write it.
        internal set

    /** 设置布局样式 */
    public var dialogStyle: DialogStyle = DialogStyle()
        set(value) {
            // The value is stored first, so a style set while invisible is kept, but this call
            // does not apply its layout effects.
            field = value
            // 不可见状态，不作改动
            if (visibilityState == STATE_INVISIBLE) {
                return
            }
            // Only corners facing away from the anchored edge are rounded. With gravity bottom and
            // cornerRadius 16, top-left and top-right get 16 and the bottom corners stay 0; center
            // rounds all four. An unlisted gravity leaves the radii unchanged here and then throws
            // in the params step below.
            contentContainer.apply {
                when (value.gravity) {
                    GRAVITY_START -> setCornerRadii(0, value.cornerRadius, value.cornerRadius, 0)
                    GRAVITY_TOP -> setCornerRadii(0, 0, value.cornerRadius, value.cornerRadius)
                    GRAVITY_END -> setCornerRadii(value.cornerRadius, 0, 0, value.cornerRadius)
                    GRAVITY_BOTTOM -> setCornerRadii(value.cornerRadius, value.cornerRadius, 0, 0)
                    GRAVITY_CENTER -> setCornerRadii(value.cornerRadius, value.cornerRadius, value.cornerRadius, value.cornerRadius)
                }
                // New params replace the old ones each time, so constraints from an earlier
                // gravity do not carry over. Width and height come straight from the style; the
                // ratio applies to the free axis, and the anchored axis gets 1f.
                layoutParams = ConstraintLayout.LayoutParams(value.width, value.height).apply {
                    when (value.gravity) {
                        GRAVITY_START -> {
                            startToStart = PARENT_ID
                            topToTop = PARENT_ID
                            bottomToBottom = PARENT_ID
                            matchConstraintPercentWidth = value.widthRatio
                            matchConstraintPercentHeight = 1f
                            // At a width ratio of exactly 1 the end edge is also pinned, so the
                            // container is constrained across the full width; below 1 only the
                            // start side holds it.
                            if (matchConstraintPercentWidth == 1f) {
                                endToEnd = PARENT_ID
                            }
                        }
                        GRAVITY_END -> {
                            endToEnd = PARENT_ID
                            topToTop = PARENT_ID
                            bottomToBottom = PARENT_ID
                            matchConstraintPercentWidth = value.widthRatio
                            matchConstraintPercentHeight = 1f
                            if (matchConstraintPercentWidth == 1f) {
                                startToStart = PARENT_ID
                            }
                        }
                        GRAVITY_TOP -> {
                            topToTop = PARENT_ID
                            startToStart = PARENT_ID
                            endToEnd = PARENT_ID
                            matchConstraintPercentHeight = value.heightRatio
                            matchConstraintPercentWidth = 1f
                            // As with start and end, a height ratio of 1 pins the opposite edge as
                            // well.
                            if (matchConstraintPercentHeight == 1f) {
                                bottomToBottom = PARENT_ID
                            }
                        }
                        GRAVITY_BOTTOM -> {
                            bottomToBottom = PARENT_ID
                            startToStart = PARENT_ID
                            endToEnd = PARENT_ID
                            matchConstraintPercentHeight = value.heightRatio
                            matchConstraintPercentWidth = 1f
                            if (matchConstraintPercentHeight == 1f) {
                                topToTop = PARENT_ID
                            }
                        }
                        // Center constrains all four sides to the parent, which centers the
                        // container, and writes both ratios instead of fixing one at 1f.
                        GRAVITY_CENTER -> {
                            topToTop = PARENT_ID
                            bottomToBottom = PARENT_ID
                            startToStart = PARENT_ID
                            endToEnd = PARENT_ID
                            matchConstraintPercentHeight = value.heightRatio
                            matchConstraintPercentWidth = value.widthRatio
                        }
                        else -> throw IllegalArgumentException("dialogStyle.gravity must be one of (start, end, top, bottom)")
                    }
                    // Records which vertical edges the container is pinned to in the layout's own
                    // fields, not in its LayoutParams. For example, gravity top with heightRatio
                    // 0.5 leaves topToTop = PARENT_ID and bottomToBottom = UNSET.
                    this@DialogStyleLayout.topToTop = topToTop
                    this@DialogStyleLayout.bottomToBottom = bottomToBottom
                }
            }
            backgroundView.apply {
                // A mask color equal to DEFAULT_VALUE clears the background rather than painting a
                // color.
                if (value.maskColor == DEFAULT_VALUE) background = null
                else setBackgroundColor(value.maskColor)
            }
        }

    /** 是否允许点击外部消失 */
    public var outsideTouchable: Boolean = true

    /** 动画更新监听 */
    private val animatorUpdateCallbackLazy: Lazy<ValueAnimator.AnimatorUpdateListener> = lazy {
        DialogAnimationUpdater(this)
    }
    // Delegates to the Lazy above, so the updater holding this layout is built at first access and
    // the same instance is added to each dismiss animator.
    private val animatorUpdateCallback: ValueAnimator.AnimatorUpdateListener by animatorUpdateCallbackLazy

    /** 过程的动画值 */
    internal var animationStartValue = 0f

    /** 当前动画 */
    internal var animator: Animator? = null

    /** 展示动画监听 */
    private val showAnimatorListenerLazy: Lazy<ShowAnimatorListener> = lazy {
        // Built on first access; every read of showAnimatorListener returns this one instance.
        ShowAnimatorListener(this)
    }
    private val showAnimatorListener: ShowAnimatorListener by showAnimatorListenerLazy

    /** 隐藏动画监听 */
    private val dismissAnimatorListenerLazy: Lazy<DismissAnimatorListener> = lazy {
        // Built on first access; each dismiss animator gets this same instance.
        DismissAnimatorListener(this)
    }
    private val dismissAnimatorListener: DismissAnimatorListener by dismissAnimatorListenerLazy

    /** 键盘监听 */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** 状态回调 */
    public var callback: Callback2? = null

    /**
     * 内容区域容器id
     *
     * Get the id of content container view
     */
    @IdRes
    public fun getContentContainerId(): Int {
        return contentContainer.id
    }

    /** @see getContentContainerId */
    public fun setContentContainerId(@IdRes id: Int) {
        // init calls this with the XML attribute value or the default id.
        contentContainer.id = id
    }

    // 内容区域的 topToTop 约束
    internal var topToTop = ConstraintLayout.LayoutParams.UNSET
    // 内容区域的 bottomToBottom 约束
    internal var bottomToBottom = ConstraintLayout.LayoutParams.UNSET

    /** 获取当前所属activity */
    private fun getActivity(): Activity? {
        // Walks the ContextWrapper chain through baseContext until an Activity is found. It
        // returns null when the chain ends without one, in which case no keyboard listener is
        // attached or removed.
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    // Clicks on the layout itself go to handleOutsideClick, and the layout starts GONE with the
    // state STATE_INVISIBLE.
    init {
        // 分析参数
        var layoutId: Int? = null
        // Only reached when attributes are given, as when inflated from XML; a code-only
        // construction keeps layoutId null and falls back to the default id.
        attr?.run {
            // getResourceId falls back to the default id when the attribute holds no resource, and
            // the typed array is recycled after the loop.
            context.obtainStyledAttributes(attr, R.styleable.DialogStyleLayout, defStyleAttr, 0).apply {
                repeat(indexCount) { index ->
                    when (getIndex(index)) {
                        // 获取配置
                        R.styleable.DialogStyleLayout_content_container_id -> {
                            layoutId = getResourceId(
                                getIndex(index), R.id.dialog_style_layout_content_container)
                        }
                    }
                }
            }.recycle()
        }
        // 设置内容容器id
        setContentContainerId(layoutId ?: R.id.dialog_style_layout_content_container)
        // 默认不可见
        visibility = View.GONE
        // 消失监听
        setOnClickListener { handleOutsideClick(this, it) }
        // 添加键盘监听的辅助view
        keyboardPanel.also { addView(keyboardPanel) }
        // 添加背景遮罩
        backgroundView.also {
            // Children are added in order: keyboard panel, mask, then content container. Later
            // children draw above earlier ones, so the container sits on top of the full-size
            // mask.
            addView(
                backgroundView,
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            )
        }
        // 确定点击区间
        contentContainer.apply {
            // Making the container clickable lets it consume taps on its own area, so only taps
            // outside it reach the layout's click listener that starts the dismiss. The container
            // itself starts hidden.
            isClickable = true
        }.also { contentContainer.visibility = View.GONE }.also { addView(contentContainer) }
        topToTop = ConstraintLayout.LayoutParams.UNSET
        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
    }

    // Any earlier listener is removed from the activity's content view before KeyboardUtil.attach
    // registers a new one with the keyboard panel, so repeated attaches do not stack listeners.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getActivity()?.apply {
            // 清除键盘监听回调
            globalLayoutListener?.apply { findViewById<ViewGroup>(android.R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(this) }
            // 重新添加键盘监听回调
            globalLayoutListener = KeyboardUtil.attach(this, keyboardPanel, KeyboardVisibilityHandler(this@DialogStyleLayout))
        }
    }

    // Removes the keyboard listener from the content view; the field keeps the reference, and the
    // next attach removes it again before replacing it.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getActivity()?.apply {
            // 清除键盘监听回调
            globalLayoutListener?.apply { findViewById<ViewGroup>(android.R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(this) }
        }
    }

    /** 设置视图 */
    public fun setContentView(contentView: View) {
        // Each call adds another child filling the container; earlier children are not removed.
        contentContainer.addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /** 状态回调 */
    public interface Callback2 {
        /** 显示后 */
        public fun onShown()

        /** 显示中开始消失 */
        public fun onHideStart()

        /** 消失后 */
        public fun onDismiss()
    }

    /** 常量 */
    public companion object {

        /** 显示中 */
        internal const val STATE_SHOWING = 17

        /** 可见 */
        internal const val STATE_VISIBLE = 18

        /** 消失中 */
        internal const val STATE_DISMISS = 19

        /** 不可见 */
        internal const val STATE_INVISIBLE = 20

        /**
         * Gravity codes compared by the dialogStyle setter; any other value makes the setter throw
         * IllegalArgumentException.
         */
        private const val GRAVITY_START = 1
        private const val GRAVITY_TOP = 2
        private const val GRAVITY_END = 3
        private const val GRAVITY_BOTTOM = 4
        private const val GRAVITY_CENTER = 5

        private const val PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID

        /**
         * Acts only when outsideTouchable is true and the state is STATE_VISIBLE; otherwise the
         * click does nothing apart from the enter and exit instrumentation calls around it.
         */
        private fun handleOutsideClick(thisLayout: DialogStyleLayout, view: View) {
            NBSActionInstrumentation.onClickEventEnter(view)
            if (thisLayout.outsideTouchable
                && thisLayout.visibilityState == STATE_VISIBLE
            ) {
                // 主线程检查，结果未使用
                val isMainThread = Thread.currentThread() == Looper.getMainLooper().thread
                // 获取当前状态
                when (thisLayout.visibilityState) {
                    STATE_DISMISS -> {
                        // 消失中，不做处理
                    }
                    STATE_INVISIBLE -> {
                        // 不可见，直接回调完成状态
                        thisLayout.callback?.onDismiss()
                    }
                    else -> {
                        if (thisLayout.visibilityState == STATE_SHOWING) {
                            // 消失前回调
                            thisLayout.callback?.onHideStart()
                        }
                        // 消失中
                        thisLayout.visibilityState = STATE_DISMISS
                        // 启动动画
                        thisLayout.animator?.apply {
                            // A started or running previous animator is cancelled before the
                            // dismiss animator replaces it in thisLayout.animator.
                            if (isStarted || isRunning) cancel()
                        }
                        // Animates from the current animationStartValue down to 0f, taking 300 ms
                        // when withAnimation is true. With false the duration is 0, so the same
                        // update and end listeners still run and finish the dismiss without a
                        // visible transition.
                        val dismissAnimator = ValueAnimator.ofFloat(thisLayout.animationStartValue, 0f).apply {
                            duration = when (thisLayout.dialogStyle.withAnimation) {
                                true -> 300L
                                false -> 0L
                            }
                            addUpdateListener(thisLayout.animatorUpdateCallback)
                            addListener(thisLayout.dismissAnimatorListener)
                        }
                        // Stored so it can be cancelled later; the end listener clears it again.
                        thisLayout.animator = dismissAnimator
                        dismissAnimator.start()
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        /** 缺省值 */
        public const val DEFAULT_VALUE = 0
    }
}
