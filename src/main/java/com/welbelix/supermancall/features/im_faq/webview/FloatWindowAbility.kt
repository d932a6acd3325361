/*
 * Lets a page in the web container show or hide a draggable floating button over the host
 * Activity's content view; tapping it opens an IM FAQ chat route carrying the page's parameters.
 * showImConsultFloatWindow stores the latest parameters in currentData and builds the view only
 * once, and later calls just replace currentData, which the click handler reads at tap time. After
 * a drag the button slides to the nearer side, and its margins are saved through ToastUtil so the
 * next creation restores them. hideImConsultFloatWindow detaches the view and clears floatView so
 * a later show builds a fresh one.
 */
package com.welbelix.supermancall.features.im_faq.webview

import com.ralsavex.zzrouter.vo.RouteBus
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.util.common.ToastUtil
import app.util3.AppUtils
import com.welbelix.supermancall.R
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import im.common.ImHelper
import kotlin.math.abs
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class FloatWindowAbility : WebContainerAbility() {
    /**
     * Read inside the click lambda at tap time, so a newer request changes the route parameters of
     * an existing button; when null, the route carries only its three fixed fields.
     */
    private var currentData: ShowImConsultFloatWindowParams? = null
    companion object {
        /**
         * Persisted margins are measured from the right and bottom edges, matching the END|BOTTOM
         * gravity set in createFloatWindow.
         */
        private const val MMKV_KEY_RIGHT_MARGIN = "float_window_right_margin"
        private const val MMKV_KEY_BOTTOM_MARGIN = "float_window_bottom_margin"
        /**
         * Computed once when the companion is first used; it is the gap to every screen edge and
         * the default right margin.
         */
        private val edgeMargin = ImHelper.dpToPx(8)
    }
    /**
     * 动画移动浮窗到左右边缘
     * @param targetView 浮窗视图
     * @param startMargin 当前右边距
     * @param targetMargin 目标右边距
     */
    private fun animateToEdge(targetView: View, startMargin: Int, targetMargin: Int) {
        // Only rightMargin is animated, so bottomMargin stays where the drag left it.
        val valueAnimator = ValueAnimator.ofInt(startMargin, targetMargin)
        valueAnimator.duration = 200 // 动画持续时间200ms
        valueAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            // Reassigning layoutParams on each frame is what makes the new margin take effect; the
            // cast assumes the parent is a FrameLayout.
            val params = targetView.layoutParams as FrameLayout.LayoutParams
            params.rightMargin = animatedValue
            targetView.layoutParams = params
        }
        valueAnimator.start()
    }

    // 浮窗相关属性
    private var floatView: View? = null
    /**
     * Kept after removeFloatWindow and looked up again on every creation.
     */
    private var rootLayout: FrameLayout? = null
    private fun createFloatWindow(activity: Activity) {
        // A non-FrameLayout or missing content view gives null, and the exception below reaches
        // showImConsultFloatWindow, which answers with code -1.
        rootLayout = activity.window.decorView.findViewById<View>(android.R.id.content) as? FrameLayout
        if (rootLayout == null) {
            throw IllegalStateException("无法获取Activity的根视图")
        }

        // 加载浮窗布局
        floatView = LayoutInflater.from(activity).inflate(R.layout.offline_im_float_window, rootLayout, false)
        // Inflating against rootLayout without attaching gives the view FrameLayout params to edit
        // before it is added; with nothing saved yet the button starts 8dp from the right and
        // 100dp from the bottom.
        val rightMargin = ToastUtil.getInstance().getInt(MMKV_KEY_RIGHT_MARGIN, edgeMargin)
        val bottomMargin = ToastUtil.getInstance().getInt(MMKV_KEY_BOTTOM_MARGIN, ImHelper.dpToPx(100))

        // 设置浮窗位置
        floatView?.let { view ->
            val params = view.layoutParams as FrameLayout.LayoutParams
            // Anchoring to the bottom-right corner is why dragging subtracts finger deltas from
            // the margins instead of adding them.
            params.gravity = Gravity.END or Gravity.BOTTOM
            params.rightMargin = rightMargin
            params.bottomMargin = bottomMargin
            view.layoutParams = params

            // 设置拖动和点击事件
            setupDragAndClickListener(view, onClick = {
                RouteBus().apply {
                    // Named fields are added only when non-null, and extras entries are put after
                    // them.
                    tradeLine = "im"
                    pageType = "faqChat"
                    action = "jump"
                    // 添加所有业务参数
                    currentData?.let { data ->
                        data.formSource?.let { putParams("formSource", it) }
                        data.categoryName?.let { putParams("categoryName", it) }
                        data.modelName?.let { putParams("modelName", it) }
                        data.brandName?.let { putParams("brandName", it) }
                        data.smOrderId?.let { putParams("smOrderId", it) }
                        data.level1ItemName?.let { putParams("level1ItemName", it) }
                        data.level2ItemName?.let { putParams("level2ItemName", it) }
                        data.level3ItemName?.let { putParams("level3ItemName", it) }
                        data.level4ItemName?.let { putParams("level4ItemName", it) }
                        // 添加扩展参数
                        data.extras?.forEach { (key, value) ->
                            putParams(key, value)
                        }
                    }
                }.navigation(activity)
            })
        }

        // Added last, once position and touch handling are set.
        rootLayout?.addView(floatView)
    }
    /**
     * Does nothing when no button exists; currentData and rootLayout are left as they are.
     */
    private fun removeFloatWindow() {
        floatView?.let {
            rootLayout?.let { layout ->
                layout.removeView(it)
                floatView = null
            }
        }
    }

    /**
     * 保存吸附后的位置
     * @param rightMargin 右边距
     * @param bottomMargin 底边距
     */
    private fun savePositionAfterAnimation(rightMargin: Int, bottomMargin: Int) {
        // Read back as the starting position the next time createFloatWindow runs.
        ToastUtil.getInstance().putInt(MMKV_KEY_RIGHT_MARGIN, rightMargin)
        ToastUtil.getInstance().putInt(MMKV_KEY_BOTTOM_MARGIN,bottomMargin)
    }

    /**
     * 设置浮窗的拖动和点击事件
     * 支持拖动到任意位置，松手后自动吸附到左右边缘，带动画效果
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupDragAndClickListener(view: View, onClick: () -> Unit) {
        // Gesture state lives in the listener's closure and belongs to this one view.
        var lastX = 0f
        var lastY = 0f
        var isMoved = false
        var startTime = 0L
        var screenWidth = 0

        // Returning true consumes DOWN, MOVE and UP; any other action returns false.
        view.setOnTouchListener { v, event ->
            val params = view.layoutParams as FrameLayout.LayoutParams

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    startTime = System.currentTimeMillis()
                    isMoved = false
                    // Screen width is captured at touch-down and reused for clamping and snapping.
                    screenWidth = v.context.resources.displayMetrics.widthPixels
                }

                MotionEvent.ACTION_MOVE -> {
                    // Deltas are taken from the previous event, not from touch-down; moving right
                    // by 30px lowers a right margin of 100 to 70.
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY

                    // 判断是否发生了移动
                    if (abs(dx) > 10 || abs(dy) > 10) {
                        // The 10px check applies to this single step, so the flag is set only when
                        // one event moves that far.
                        isMoved = true
                    }

                    // 更新位置
                    params.rightMargin = (params.rightMargin - dx).toInt()
                    params.bottomMargin = (params.bottomMargin - dy).toInt()

                    // 确保浮窗不会超出屏幕边缘
                    val minMargin = edgeMargin
                    // With screen width 1080, view width 150 and an edge of 24px, rightMargin
                    // stays within 24..906.
                    if (params.rightMargin < minMargin) {
                        params.rightMargin = minMargin
                    } else if (params.rightMargin > screenWidth - view.width - minMargin) {
                        params.rightMargin = screenWidth - view.width - minMargin
                    }

                    // 获取状态栏和导航栏的高度
                    val resources = v.context.resources
                    // Platform dimensions are looked up by name, and a missing identifier gives 0,
                    // so that bar is then ignored.
                    val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
                    val statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0

                    val navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    val navBarHeight = if (navBarId > 0) resources.getDimensionPixelSize(navBarId) else 0

                    // 获取屏幕的高度
                    val screenHeight = resources.displayMetrics.heightPixels

                    // 最小底边距为导航栏高度加8dp，确保不会被导航栏遮挡
                    val bottomMinMargin = minMargin + navBarHeight
                    // 确保浮窗不会超出屏幕上方（考虑状态栏高度和8dp边距）
                    val maxBottomMargin = screenHeight - view.height - statusBarHeight - minMargin

                    // bottomMargin is kept between the edge plus the navigation bar and the screen
                    // height minus view height, status bar and edge.
                    if (params.bottomMargin < bottomMinMargin) {
                        params.bottomMargin = bottomMinMargin
                    } else if (params.bottomMargin > maxBottomMargin) {
                        params.bottomMargin = maxBottomMargin
                    }

                    view.layoutParams = params

                    // Resetting the last position makes each move apply only its own increment.
                    lastX = event.rawX
                    lastY = event.rawY
                }

                MotionEvent.ACTION_UP -> {
                    // A touch counts as a tap only with no large step and under 200ms; otherwise
                    // the button snaps.
                    val duration = System.currentTimeMillis() - startTime

                    // 如果没有移动且是快速点击，则触发点击事件
                    if (!isMoved && duration < 200) {
                        onClick()
                    } else {
                        // 自动吸附到左右边缘（带动画）
                        val screenCenter = screenWidth / 2
                        // This is the view center measured from the left: width 1080, rightMargin
                        // 600 and view 150 give 405, below 540, so the target is 1080-24-150=906
                        // (left side). The target is saved right away, before the animation ends.
                        val viewCenter = screenWidth - params.rightMargin - view.width / 2

                        // 决定吸附到左边还是右边
                        val targetMargin = if (viewCenter < screenCenter) {
                            // 吸附到左边，距离屏幕左边缘8dp
                            screenWidth - edgeMargin - view.width
                        } else {
                            // 吸附到右边，距离屏幕右边缘8dp
                            edgeMargin
                        }

                        // 开始动画
                        animateToEdge(view, params.rightMargin, targetMargin)
                        // 保存位置
                        savePositionAfterAnimation(targetMargin, params.bottomMargin)
                    }
                }

                else -> return@setOnTouchListener false
            }

            // Marks DOWN, MOVE and UP as handled so the view keeps receiving the gesture.
            true
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun hideImConsultFloatWindow(req: WebViewJsRequest<InvokeParam>) {
        // Answers 0 even when no button is showing; only a missing hostActivity or a thrown
        // exception gives -1.
        hostActivity?.let {
            try {
                removeFloatWindow()
                req.respondWithCode(0, "浮窗已隐藏", null)
            } catch (e: Exception) {
                req.respondWithCode(-1, "隐藏浮窗失败: ${e.message}", null)
            }
        } ?: req.respondWithCode(-1, "页面状态异常", null)
    }
    /**
     * 显示IM咨询浮窗
     * 
     * 处理前端的showImConsultFloatWindow方法调用，创建并显示IM咨询浮窗；浮窗已存在时只更新参数
     * @param req Web请求对象，包含ShowImConsultFloatWindowParams参数
     */
    @AbilityMethodForWeb(param = ShowImConsultFloatWindowParams::class)
    fun showImConsultFloatWindow(req: WebViewJsRequest<ShowImConsultFloatWindowParams>) {
        hostActivity?.let { activity: Activity ->
            currentData = req.data
            if (floatView != null) {
                req.respondWithCode(0, "浮窗已更新", null)
                return
            }
            try {
                // On failure currentData stays set and the page gets -1 with the exception
                // message.
                createFloatWindow(activity)
                req.respondWithCode(0, "浮窗已显示", null)
            } catch (e: Exception) {
                req.respondWithCode(-1, "创建浮窗失败: ${e.message}", null)
            }
        } ?: req.respondWithCode(-1, "页面状态异常", null)
    }
    /**
     * 前端传递的showImConsultFloatWindow参数数据类
     * 继承自InvokeParam，用于接收页面传递的参数
     */
    data class ShowImConsultFloatWindowParams(
        val formSource: String?,
        val categoryName: String?,
        val modelName: String?,
        val brandName: String?,
        val smOrderId: String?,
        val level1ItemName: String?,
        val level2ItemName: String?,
        val level3ItemName: String?,
        val level4ItemName: String?,
        val extras: Map<String, String>?
    ) : InvokeParam()
}
