/*
 * Base class for floating kit views. attach wraps the subclass view in a FloatingLayout and
 * computes FrameLayout margins, taking a saved KitLocation from ZZKitViewManager.viewFactories if
 * one exists and the defaults from initLayoutParams otherwise. The instance is its own drag
 * listener: FloatingLayout reports moves, onDrag shifts the margins, and updateLayout clamps them
 * to the screen and applies them. onDragEnd either saves the icon position or snaps the view to
 * the nearer side edge. Saved position data lives in manager maps keyed by tag, so views that
 * share a tag share it, and nothing takes effect until attach has run.
 */
package com.ralsavex.zzkit.entry.kitview

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.welsatix.kitview.WelsaTixEntranceView
import app.welsatix.kitview.HideOnAnimationEndListener
import app.welsatix.kitview.KitLocation
import app.welsatix.kitview.KitView
import app.common.debugkit.kit.kitview.KitViewLayoutListener
import app.welsatix.kitview.LayoutMarginUpdater
import app.common.debugkit.kit.utils.SpUtils
import app.kit.view.DokitViewLayoutParams
import app.kit.view.LastViewPosInfo
import app.util3.AppUtils
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewLaunchMode
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewManager
import java.lang.ref.WeakReference

/**
 * Kit View 基类
 */
abstract class AbsZZKitView : KitView, FloatingLayout.DragListener {

    // ========== 状态 ==========
    private var kitView: View? = null
    /**
     * Holds the launch mode and visibility; onDragEnd reads visible to choose between saving and
     * snapping.
     */
    internal val state = KitViewState()
    /**
     * Held weakly so this view does not keep the activity alive; currentActivity falls back to the
     * top activity once the reference is cleared.
     */
    internal var attachActivity: WeakReference<Activity>? = null

    // ========== 拖拽相关 ==========
    /** 浮动布局 */
    var floatingLayout: FloatingLayout? = null

    /** 页面布局参数 */
    var layoutParams: FrameLayout.LayoutParams? = null

    /** DoKit自己的布局参数 */
    protected lateinit var kitViewLayoutParams: DokitViewLayoutParams

    /** 观察View树变化 */
    protected var viewTreeObserver: ViewTreeObserver? = null

    /** 拖拽悬浮图标时，可以保存最后的位置等信息 */
    private val kitViewPosInfo: LastViewPosInfo by lazy {
        // Fetches the entry for the current tag, or creates and stores one. The value is fixed at
        // first access, so a later tag change, or reset removing the map entry, does not replace
        // it.
        if (ZZKitViewManager.getInstance().kitInfos[tag] == null) {
            LastViewPosInfo().also { ZZKitViewManager.getInstance().kitInfos[tag] = it }
        } else {
            ZZKitViewManager.getInstance().kitInfos[tag]!!
        }
    }

    /** 自身布局变化回调 */
    protected val layoutListener = KitViewLayoutListener(this)

    /** KitView 实例的宽度 */
    internal var kitWidth: Int = 0
    /** KitView 实例的高度 */
    internal var kitHeight: Int = 0

    /** 保存bundle */
    internal var savedState: Bundle? = null

    /** KitView 的标识，默认为类的 canonicalName */
    var tag: String = this.javaClass.canonicalName ?: ""

    /**
     * Bound to the looper of the thread that constructs the view; it is null if that thread has no
     * looper.
     */
    private val handler: Handler? = Looper.myLooper()?.let { Handler(it) }

    /**
     * In portrait this returns getScreenHeight. updateLayout pairs it with the same portrait
     * check, so the top margin is bounded by getScreenHeight in both orientations.
     */
    val screenWidth: Int
        get() = if (AppUtils.isPortrait()) AppUtils.getScreenHeight() else AppUtils.getScreenWidth()

    /**
     * Mirror of screenWidth: in portrait it returns getScreenWidth, so the left margin is always
     * bounded by getScreenWidth.
     */
    val screenHeight: Int
        get() = if (AppUtils.isPortrait()) AppUtils.getScreenWidth() else AppUtils.getScreenHeight()

    // ========== 固定行为 ==========
    fun currentActivity(): Activity = if (attachActivity?.get() != null) attachActivity!!.get()!! else AppUtils.getTopActivity()

    /**
     * 初始化布局参数
     */
    open fun initLayoutParams(kitViewLayoutParams: DokitViewLayoutParams) {
        kitViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        kitViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        kitViewLayoutParams.gravity = Gravity.START or Gravity.TOP
        // The default places the view at the right edge and centres it vertically; for example, a
        // 1080x2340 screen and a 100x100 layout give x=980 and y=1120.
        kitViewLayoutParams.x = AppUtils.getScreenWidth() - AppUtils.getViewWidth(floatingLayout)
        kitViewLayoutParams.y = (AppUtils.getScreenHeight() - AppUtils.getViewHeight(floatingLayout)) / 2
    }

    /**
     * 外部触发刷新, 可根据需求重写以更新正确的布局
     */
    open fun refresh() {
        // Does nothing until attach has created the layout.
        floatingLayout?.requestLayout()
    }

    /**
     * Drops this tag's shared position info; detach calls this as its last step.
     */
    open fun reset() {
        ZZKitViewManager.getInstance().kitInfos.remove(tag)
        attachActivity = null
    }

    /**
     * 挂载到默认位置
     */
    @SuppressLint("ClickableViewAccessibility")
    fun attach(context: Context) {
        // onCreate runs before the layout exists, so subclasses cannot reach floatingLayout there.
        onCreate(context)
        floatingLayout = FloatingLayout(context)
        // The layout listener is registered once per attach.
        if (viewTreeObserver == null) {
            // Registration is skipped while an observer is still held, so a second attach without
            // detach keeps the first layout's observer.
            viewTreeObserver = floatingLayout!!.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }

        // createView receives the layout as its parent; its result becomes the layout's only child
        // added here.
        kitView = createView(context, floatingLayout!!)
        floatingLayout?.addView(kitView)
        // Makes this instance receive onDragStart, onDrag and onDragEnd from the layout.
        floatingLayout?.eventListener = this
        floatingLayout?.canDrag = true
        bindRootView(floatingLayout!!)

        // 设置属性, 创建布局参数后仍可以再设置
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams?.gravity = Gravity.START or Gravity.TOP

        // A fresh object is made on each attach, and gravity is set before initLayoutParams so an
        // override can still change it.
        kitViewLayoutParams = DokitViewLayoutParams()
        kitViewLayoutParams.gravity = Gravity.START or Gravity.TOP
        initLayoutParams(kitViewLayoutParams)

        // In this class the params are assigned to floatingLayout only in updateLayout; here they
        // are only filled in.
        layoutParams?.also { layoutParams ->
            layoutParams.width = kitViewLayoutParams.width
            layoutParams.height = kitViewLayoutParams.height
            layoutParams.gravity = kitViewLayoutParams.gravity

            val locationInfo = ZZKitViewManager.viewFactories[tag]
            // 有已保存的位置时优先使用
            if (locationInfo != null) {
                // A location saved by saveIconPosition wins over the defaults from
                // initLayoutParams.
                val location = locationInfo.location
                layoutParams.leftMargin = location.x
                layoutParams.topMargin = location.y
            } else {
                layoutParams.leftMargin = kitViewLayoutParams.x
                layoutParams.topMargin = kitViewLayoutParams.y
            }
        }
    }

    /**
     * 从 FloatingLayout 中卸载
     */
    fun detach() {
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal,
        // hence the isAlive check.
        viewTreeObserver?.also { viewTreeObserver ->
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        }

        // Clearing the observer lets the next attach register the layout listener again.
        viewTreeObserver = null
        floatingLayout = null
        attachActivity = null

        reset()
    }

    // 旋转屏幕后，修正悬浮框的位置
    open fun updateLayout(tag: String, isConfigurationChanged: Boolean) {
        // Until attach has run, any of these being null makes the whole update a no-op.
        kitView ?: return
        layoutParams ?: return
        floatingLayout ?: return
        if (isConfigurationChanged) {
            // After a configuration change, the entrance icon takes its position from AppUtils;
            // other views reuse their saved KitLocation if one exists.
            if (tag == AppUtils.getRouteKey(WelsaTixEntranceView::class)) {
                layoutParams?.run {
                    leftMargin = AppUtils.getFloatIconX(floatingLayout)
                    topMargin = AppUtils.getFloatIconY(floatingLayout)
                }
            } else {
                val locationInfo = ZZKitViewManager.viewFactories[tag]
                locationInfo?.let {
                    val location = it.location
                    layoutParams?.leftMargin = location.x
                    layoutParams?.topMargin = location.y
                }
            }
        } else {
            // Outside a configuration change the margins are recorded as fractions of the screen;
            // for example, a leftMargin of 540 on a 1080 px width stores 0.5.
            getLastKitViewPosInfo().leftMarginPercent = layoutParams!!.leftMargin.toFloat() / AppUtils.getScreenWidth()
            getLastKitViewPosInfo().topMarginPercent = layoutParams!!.topMargin.toFloat() / AppUtils.getScreenHeight()
        }
        if (tag == AppUtils.getRouteKey(WelsaTixEntranceView::class)) {
            layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            //非入口图标时，使用指定的宽和高
            if (kitWidth != 0) {
                layoutParams?.width = kitWidth
            }
            if (kitHeight != 0) {
                layoutParams?.height = kitHeight
            }
        }
        //以下都是为了防止最终出现在屏幕之外，全部暴露的情况
        if (AppUtils.isPortrait()) {
            // Example: with getScreenHeight 2340 and kitHeight 200, a topMargin of 2300 is cut to
            // 2140.
            if (layoutParams!!.topMargin >= screenWidth - kitHeight) {
                layoutParams!!.topMargin = screenWidth - kitHeight
            }
        } else {
            if (layoutParams!!.topMargin >= screenHeight - kitHeight) {
                layoutParams!!.topMargin = screenHeight - kitHeight
            }
        }
        if (AppUtils.isPortrait()) {
            if (layoutParams!!.leftMargin >= screenHeight - kitWidth) {
                layoutParams!!.leftMargin = screenHeight - kitWidth
            }
        } else {
            if (layoutParams!!.leftMargin >= screenWidth - kitWidth) {
                layoutParams!!.leftMargin = screenWidth - kitWidth
            }
        }
        // The lower bounds run after the upper ones, so a view wider than the screen ends at 0:
        // kitWidth 1200 on 1080 gives -120 and then 0.
        if (layoutParams!!.topMargin <= 0) {
            layoutParams!!.topMargin = 0
        }
        if (layoutParams!!.leftMargin <= 0) {
            layoutParams!!.leftMargin = 0
        }
        // Setting layout params makes the layout request a new layout pass at the clamped
        // position.
        floatingLayout?.layoutParams = layoutParams
    }

    // ========== 拖拽处理 ==========

    override fun onDragStart(x: Int, y: Int) {
        // 空实现，子类可重写
    }

    /**
     * dx and dy are raw-coordinate deltas since the last move. The shift is applied first and then
     * clamped, and the percentages are recorded because isConfigurationChanged is false.
     */
    override fun onDrag(x: Int, y: Int, dx: Int, dy: Int) {
        if (layoutParams != null) {
            layoutParams!!.leftMargin += dx
            layoutParams!!.topMargin += dy
        }
        updateLayout(tag, false)
    }

    override fun onDragEnd(x: Int, y: Int) {
        // A hidden view only saves its position and does not snap to an edge.
        if (!state.visible) {
            saveIconPosition()
            return
        }

        val containerView = floatingLayout ?: return
        val viewWidth = containerView.getWidth()
        // Returns if the layout has no ViewGroup parent or has not been measured yet.
        val parent = containerView.parent as? ViewGroup ?: return
        val layoutParams = this.layoutParams ?: return
        val startMargin = layoutParams.leftMargin
        val parentWidth = parent.width
        if (viewWidth <= 0 || parentWidth <= 0) return

        // 计算目标位置：距离左边 < 距离右边 则贴左，否则贴右
        val targetMargin = if (startMargin > (parentWidth - viewWidth) / 2) {
            parentWidth - viewWidth
        } else {
            0
        }

        // Animates an int from the current margin to the target over 150 ms, passing each value to
        // LayoutMarginUpdater along with these params.
        val animator = ValueAnimator.ofInt(startMargin, targetMargin)
        animator.duration = 150
        animator.addUpdateListener(LayoutMarginUpdater(layoutParams, this))
        animator.addListener(HideOnAnimationEndListener(this))
        animator.start()
    }

    internal fun saveIconPosition() {
        // Only the entrance icon's tag saves anything. Its margins are written through SpUtils and
        // also into viewFactories, which attach and updateLayout read back.
        if (tag == AppUtils.getRouteKey(WelsaTixEntranceView::class)) {
            layoutParams?.run {
                SpUtils.saveInt("float_icon_pos_x", leftMargin)
                SpUtils.saveInt("float_icon_pos_y", topMargin)
            }
            layoutParams?.also {
                val point = Point()
                point.x = it.leftMargin
                point.y = it.topMargin
                val locations = ZZKitViewManager.viewFactories
                // The first save creates the KitLocation, and later saves replace its point.
                if (locations[tag] == null) {
                    locations[tag] = KitLocation(point)
                } else {
                    locations[tag]?.location = point
                }
            }
        }
    }

    fun getLastKitViewPosInfo(): LastViewPosInfo {
        return kitViewPosInfo
    }

    // ========== 内部类 ==========

    /** KitView 状态 */
    internal class KitViewState {
        /**
         * Defaults to single instance, the same default launch uses.
         */
        var launchMode: ZZKitViewLaunchMode = ZZKitViewLaunchMode.SINGLE_INSTANCE
        /**
         * Starts true, so a new view snaps to an edge after a drag.
         */
        var visible: Boolean = true
    }
}
