/*
 * Draws heat-map statistics over the views of an Android activity and keeps them current while the
 * user scrolls or pages. setData fills three lookup maps from a list of HeatBean and stores the
 * config whose type picks the binding mode. openHeat then walks the content view through
 * bindChildren, applyHeatToView and bindHeatOverlay, which attach a TextWatermarkDrawable overlay
 * and a tap listener to matching views. It also registers scroll, RecyclerView, ViewPager and
 * ViewPager2 listeners that rebind through bindRootSections. All state lives in this singleton;
 * closeHeat removes the listeners, overlays and tags, and setData must run before openHeat because
 * a null config binds nothing.
 */
package com.ralsavex.zpm.zpmheat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import app.heat.watermark.HeatViewUtils
import app.heat.watermark.ScrollLayoutListener
import app.heat.watermark.TextWatermarkDrawable
import app.zpm.heat.source.HeatDataSource

import com.ralsavex.zpm.ZPMPage
import com.ralsavex.zpm.visible.R
import com.ralsavex.zpm.zpmheat.bean.HeatBean
import com.ralsavex.zpm.zpmheat.bean.HeatConfigInfo
import com.ralsavex.zpm.zpmheat.bean.HeatInfo

import zpm.data.ClickCommonParams
import zpm.data.Section
import zpm.data.Sort

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

// ==================== ZPMHeatManager ====================
object ZPMHeatManager : HeatDataSource {

    /**
     * Read by the tap handler and applyHeatToView. openHeat sets it to true and closeHeat sets it
     * to false, so any callback that fires after close draws nothing.
     */
    var heatEnabled = false
    /**
     * Held weakly so this singleton does not keep a finished activity alive. refresh and
     * bindRootSections skip their work once it has been cleared.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * Resolved from the activity in openHeat. When it is null, openHeat stops before binding
     * anything, and getCurrentSection reports its id.
     */
    var currentPage: ZPMPage? = null
    /**
     * Set only by setData. Its type ("sortId", "sortName" or "sectionId") picks the binding
     * branch, isClick decides whether taps are consumed and open the detail dialog, and
     * positionList picks which lines the overlay shows.
     */
    var configInfo: HeatConfigInfo? = null
    
    /**
     * Keyed by scroll container, so a second openHeat removes the earlier listener on the same
     * view before adding a new one. It holds strong references to those views until closeHeat
     * clears it.
     */
    val scrollListeners = mutableMapOf<View, ViewTreeObserver.OnScrollChangedListener>()

    /**
     * Each lambda unregisters the RecyclerView, ViewPager or ViewPager2 callback added for that
     * view. It is invoked and dropped when the view is rebound, and all of them run in closeHeat.
     */
    private val pageListenerRemovers = mutableMapOf<View, () -> Unit>()

    /**
     * Keyed by sectionId alone and rebuilt from scratch on every setData.
     */
    var sectionHeatMap = ConcurrentHashMap<String?, HeatBean>()

    /**
     * Keyed by sortId and sectionId joined as strings, so sortId "a" in section "b" is stored
     * under "ab".
     */
    var sortHeatMap = ConcurrentHashMap<String?, HeatBean>()

    /**
     * Keyed by sortName followed by sectionId. When several beans produce the same key,
     * associateBy keeps the last one.
     */
    var sortNameHeatMap = ConcurrentHashMap<String?, HeatBean>()

    /**
     * Every view that received an overlay, held weakly. closeHeat uses it to strip overlays, tags
     * and touch listeners from the views that are still alive.
     */
    val overlayViews = mutableListOf<WeakReference<View>>()

    /**
     * Feeds raw touches into a GestureDetector. onDown must return true for the detector to report
     * the later onSingleTapUp, so when isClick is false the whole gesture is left unconsumed.
     */
    class HeatTouchListener(
        val view: View, val heatBean: HeatBean
    ) : View.OnTouchListener {

        val gestureDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            // A null configInfo defaults to true, so the gesture is consumed.
            override fun onDown(e: MotionEvent): Boolean = configInfo?.isClick ?: true

            // On a completed tap, builds the identifying line first. The dialog opens only when
            // heat is on and isClick is true.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (heatEnabled) {
                    val showStr = StringBuilder("sectionId:").append(heatBean.sectionId)
                        .append(" sortId:").append(heatBean.sortId)
                        .append(" sortName:").append(heatBean.sortName)
                        .toString()
                    if (configInfo?.isClick == true) {
                        // 展示热力详情弹窗
                        val context = view.context
                        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_heat_info, null)
                        // Only the three rate fields go through formatPercent; the count fields
                        // are passed through unchanged.
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.exposureRate, "曝光率",
                            HeatViewUtils.formatPercent(heatBean.areaexposureRate))
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.exposureUV, "曝光uv", heatBean.areaexposurePV)
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.exposurePV, "曝光pv", heatBean.areaexposureUV)
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.exposurePT, "曝光人次", heatBean.areaexposurePT)
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.clickRate, "点击率",
                            HeatViewUtils.formatPercent(heatBean.zpmclckRate))
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.clickUV, "点击uv", heatBean.zpmclickUV)
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.clickPV, "点击pv", heatBean.zpmclickPV)
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.clickPT, "点击人次", heatBean.zpmclickPT)
                        HeatViewUtils.setLabelAndValue(dialogView, R.id.exposureClickRate, "曝光点击率",
                            HeatViewUtils.formatPercent(heatBean.areaexposureClickRate))
                        // The identifying line fills the sectionSort view, for example
                        // "sectionId:s1 sortId:a sortName:b".
                        dialogView.findViewById<TextView>(R.id.sectionSort).text = showStr
                        AlertDialog.Builder(context).setView(dialogView)
                            .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
                // Returns the same value as onDown, so a gesture is either consumed at both steps
                // or at neither.
                return configInfo?.isClick ?: true
            }
        })

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // setOnTouchListener keeps only one listener per view, so this replaces any touch
            // listener the view had before heat was bound.
            return gestureDetector.onTouchEvent(event)
        }
    }

    /**
     * The R.id.overlay_added tag serves as a per-view cache. The first call creates a drawable,
     * adds it to the view's overlay, tags the view and records it in overlayViews. Later calls
     * reuse the tagged drawable and only refresh its bounds, text and alpha, so repeated rebinding
     * on scroll never stacks overlays.
     */
    @SuppressLint("ClickableViewAccessibility", "ResourceAsColor")
    fun bindHeatOverlay(
        heatBean: HeatBean, view: View, textColor: Int
    ) {
        val viewTag = view.getTag(R.id.overlay_added)
        var drawable: TextWatermarkDrawable
        if (viewTag !is TextWatermarkDrawable) {
            drawable = TextWatermarkDrawable(view.context, buildHeatText(heatBean))
            drawable.alpha = heatBean.colorAlpha
            drawable.invalidateSelf()
            // Bounds come from the view's current size. A view that has not been laid out yet is 0
            // by 0 here, and the next bind resizes the drawable.
            drawable.setBounds(0, 0, view.width, view.height)
            drawable.text = buildHeatText(heatBean)
            drawable.invalidateSelf()

            // A ViewOverlay draws on top of the view's content without affecting its layout or its
            // children.
            view.overlay.add(drawable)
            view.setTag(R.id.overlay_added, drawable)

            overlayViews.add(WeakReference(view))
        } else {
            drawable = viewTag
            drawable.setBounds(0, 0, view.width, view.height)
            drawable.text = buildHeatText(heatBean)
            drawable.invalidateSelf()
            drawable.alpha = heatBean.colorAlpha
            drawable.invalidateSelf()
        }

        // The extra listeners from HeatViewUtils are added only in sectionId mode, only on
        // containers, and only when clicks are enabled.
        if (configInfo?.type == "sectionId" && view is ViewGroup && configInfo?.isClick == true) {
            HeatViewUtils.bindHeatListeners(view, heatBean)
        }

        // The listener is replaced on every bind, so a tap always shows the bean bound most
        // recently.
        view.setOnTouchListener(HeatTouchListener(view, heatBean))
    }

    /**
     * By default the text is two lines: the raw click rate and the click count. A non-empty
     * positionList replaces them; each entry indexes the nine-line list below, and lines appear in
     * list order. For example, [4, 0] gives the formatted click rate, then the exposure rate. An
     * index outside 0..8 throws IndexOutOfBoundsException.
     */
    fun buildHeatText(heatBean: HeatBean): String {
        var stringBuilder = StringBuilder("点击率:")
            .append(heatBean.zpmclckRate).append("\n")
            .append("点击人次:").append(heatBean.zpmclickPT)
            .toString()

        val positionList = configInfo?.positionList
        if (!positionList.isNullOrEmpty()) {
            // The index order is fixed: 0 to 3 are exposure metrics, 4 to 7 are click metrics, and
            // 8 is the exposure-click rate.
            val data = listOf(
                StringBuilder("曝光率:")
                    .append(HeatViewUtils.formatPercent(heatBean.areaexposureRate)).toString(),
                StringBuilder("曝光uv:")
                    .append(heatBean.areaexposurePV).toString(),
                StringBuilder("曝光pv:")
                    .append(heatBean.areaexposureUV).toString(),
                StringBuilder("曝光人次:")
                    .append(heatBean.areaexposurePT).toString(),

                StringBuilder("点击率:")
                    .append(HeatViewUtils.formatPercent(heatBean.zpmclckRate)).toString(),
                StringBuilder("点击uv:")
                    .append(heatBean.zpmclickUV).toString(),
                StringBuilder("点击pv:")
                    .append(heatBean.zpmclickPV).toString(),
                StringBuilder("点击人次:")
                    .append(heatBean.zpmclickPT).toString(),

                StringBuilder("曝光点击率:")
                    .append(HeatViewUtils.formatPercent(heatBean.areaexposureClickRate)).toString()
            )

            var setData = ""
            // Every selected line except the last gets a trailing newline, so the text never ends
            // in a blank line.
            for (index in positionList.indices) {
                setData = StringBuilder(setData).apply {
                    append(
                        if (index == positionList.size - 1) {
                            data[positionList[index]]
                        } else {
                            "${data[positionList[index]]}\n"
                        }
                    )
                }.toString()
            }
            stringBuilder = setData
        }

        return stringBuilder
    }

    /**
     * The steps must run in this order: store the activity and the flag, resolve the page (which
     * may abort), bind the views, then give every scroll container fresh listeners. Calling it
     * again, as refresh does, replaces the listeners instead of duplicating them.
     */
    fun openHeat(activity: Activity) {
        val decorView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)

        activityRef = WeakReference(activity)
        heatEnabled = true

        currentPage = HeatViewUtils.findPage(activity)
        // Returning here leaves heatEnabled true and activityRef set while nothing is bound or
        // registered.
        if (currentPage == null) return

        bindChildren(decorView)

        // 绑定滚动监听
        val scrollables = collectScrollables(decorView)
        scrollables.forEach { scrollView ->
            scrollListeners.get(scrollView)?.let { oldListener ->
                val viewTreeObserver = scrollView.viewTreeObserver
                viewTreeObserver.removeOnScrollChangedListener(oldListener)
            }

            // Runs and drops the remover for any paging or scroll-state callback registered on
            // this view earlier.
            pageListenerRemovers.remove(scrollView)?.invoke()

            // Stored in scrollListeners so closeHeat and later openHeat calls can remove this
            // exact instance.
            val listener = ScrollLayoutListener(scrollView)
            scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
            scrollListeners[scrollView] = listener
            
            // RecyclerView 特殊处理：监听滚动停止
            if (scrollView is RecyclerView) {
                // Rebinding waits for SCROLL_STATE_IDLE, so rows brought on screen during a fling
                // are bound once, after the fling stops.
                val stopListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // 当滚动停止时（newState == RecyclerView.SCROLL_STATE_IDLE）
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            bindRootSections(scrollView)
                            recyclerView.requestLayout()
                        }
                    }
                }
                scrollView.addOnScrollListener(stopListener)
                pageListenerRemovers[scrollView] = { scrollView.removeOnScrollListener(stopListener) }
            }
            
            // ViewPager 特殊处理：监听页面切换
            if (scrollView is ViewPager) {
                val viewPager = scrollView
                val pageListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // 页面滚动中，不处理
                    }
                    
                    override fun onPageSelected(position: Int) {
                        // 页面切换完成后，重新绑定当前页面的热力图
                        bindRootSections(scrollView)
                        viewPager.requestLayout()
                    }
                    
                    override fun onPageScrollStateChanged(state: Int) {
                        // 页面滚动状态改变，不处理
                    }
                }
                viewPager.addOnPageChangeListener(pageListener)
                // The remover captures this listener object, which is the only handle that
                // removeOnPageChangeListener accepts.
                pageListenerRemovers[scrollView] = { viewPager.removeOnPageChangeListener(pageListener) }
            }
            
            // ViewPager2 特殊处理：监听页面切换
            if (scrollView is ViewPager2) {
                val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // 页面切换完成后，重新绑定当前页面的热力图
                        bindRootSections(scrollView)
                        scrollView.requestLayout()
                    }
                }
                scrollView.registerOnPageChangeCallback(pageCallback)
                pageListenerRemovers[scrollView] = { scrollView.unregisterOnPageChangeCallback(pageCallback) }
            }
        }

        decorView.requestLayout()
    }
    
    // 收集所有可滚动的容器，包括嵌套的滚动容器
    fun collectScrollables(root: ViewGroup): List<View> {
        val result = mutableListOf<View>()
        val stack = ArrayDeque<View>().apply { addAll((root as ViewGroup).children) }

        while (stack.isNotEmpty()) {
            val child = stack.removeFirst()
            if (child is ViewGroup) {
                if (child is RecyclerView || child is ScrollView || child is HorizontalScrollView || child is ListView || child is ViewPager || child is ViewPager2) {
                    result.add(child)
                }
                // 递归检查嵌套
                collectScrollables(child).let { result.addAll(it) }
            }
        }
        return result
    }

    /**
     * First derives alpha inputs. For each bean, click PV plus click UV is taken as an Int, and
     * the maximum and last of these sums go to setColorAlpha on every bean; sums [30, 10, 5] give
     * [30, 5]. The maps are then cleared and refilled, and the config is replaced. A null heatList
     * keeps the previous maps but still replaces the config.
     */
    fun setData(heatInfo: HeatInfo, hearConfigInfo: HeatConfigInfo) {
        heatInfo.heatList?.let {
            if (!it.isEmpty()) {
                val intList: List<Int> = if (it.isEmpty()) {
                    listOf(0, 0)
                } else {
                    it.map {
                        it.zpmclickPV.toInt() + it.zpmclickUV.toInt()
                    }.let {
                        listOf(
                            it.maxOrNull() ?: 0, it.lastOrNull() ?: 0
                        )
                    }
                }
                it.forEach { it.setColorAlpha(intList) }
            }
        }

        heatInfo.heatList?.let { list ->
            sectionHeatMap.clear()
            sortHeatMap.clear()
            sortNameHeatMap.clear()

            // With duplicate keys, the bean later in the list wins.
            sortHeatMap.putAll(list.associateBy { it.sortId + it.sectionId })
            sectionHeatMap.putAll(list.associateBy { it.sectionId })
            sortNameHeatMap.putAll(list.associateBy { it.sortName + it.sectionId })
        }
        configInfo = hearConfigInfo
    }

    // 递归遍历子View，按配置类型绑定热力图
    fun bindChildren(container: ViewGroup) {
        configInfo?.let { configInfo ->
            when (configInfo.type) {
                "sortId" -> {
                    for (index in 0 until container.childCount) {
                        val child = container.getChildAt(index)
                        if (child is ViewGroup) {
                            bindChildren(child)
                            applyHeatToView(child)
                        } else {
                            applyHeatToView(child)
                        }
                    }
                }

                "sortName" -> {
                    for (index in 0 until container.childCount) {
                        val child = container.getChildAt(index)
                        if (child is ViewGroup) {
                            bindChildren(child)
                            applyHeatToView(child)
                        } else {
                            applyHeatToView(child)
                        }
                    }
                }

                "sectionId" -> {
                    for (index in 0 until container.childCount) {
                        val child = container.getChildAt(index)
                        if (child is ViewGroup) {
                            if (getSectionBox(child) != null) {
                                getSectionBox(child)
                            }
                            bindChildren(child)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null both when the tag is missing and when it holds something other than a Section.
     */
    fun getSectionBox(child: View): Section? {
        val boxTag = child.getTag(R.id.view_section_box)
        if (boxTag is Section) {
            return boxTag
        }
        return null
    }

    /**
     * Does nothing unless heatEnabled is true. In sortName mode the key is the non-empty sortName
     * from ClickCommonParams followed by findParentSection's result. A miss in sortNameHeatMap
     * leaves the view untouched. bgColor is passed on as bindHeatOverlay's textColor argument.
     */
    fun applyHeatToView(
        view: View, bgColor: Int = Color.YELLOW
    ) {
        if (heatEnabled) {
            when (configInfo?.type) {
                "sortId" -> {
                    view.getTag(R.id.view_sort_box) as? Sort
                    findParentSection(view)
                    sortHeatMap["nullnull"]?.let {
                        bindHeatOverlay(it, view, bgColor)
                    }
                }

                "sectionId" -> {
                    getSectionBox(view)
                }

                "sortName" -> {
                    val parentSection = findParentSection(view)
                    view.getTag(R.id.view_click_common_params)?.let { setData ->
                        (setData as? ClickCommonParams)?.sortName?.takeIf { it.isNotEmpty() }?.let {
                            "${it}$parentSection"
                        }?.let {
                            // return@let skips views that have no matching bean instead of binding
                            // an empty overlay.
                            bindHeatOverlay(sortNameHeatMap[it] ?: return@let, view, bgColor)
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks up the parent chain and stops at the first view tagged with a Section or at the top of
     * the hierarchy.
     */
    fun findParentSection(view: View): String? {
        var current: View? = view
        while (current != null) {
            getSectionBox(current)?.let {
                return null
            }
            // parent is a ViewParent, so the safe cast ends the walk at the view root, which is
            // not a View.
            current = current.parent as? View
        }
        return null
    }
    
    // 重新绑定热力图：sortId/sortName 模式只绑定传入的容器，否则绑定整个内容区域
    fun bindRootSections(root: View) {
        if (heatEnabled && configInfo?.type == "sortId") {
            bindChildren((root as ViewGroup))
            return
        }
        if (heatEnabled && configInfo?.type == "sortName") {
            bindChildren((root as ViewGroup))
            return
        }

        activityRef?.get()?.let {
            val findViewById = it.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            findViewById?.let { container ->
                bindChildren(container)
            }
        }
    }

    /**
     * Clears the flag first so callbacks still queued skip drawing, then undoes every scroll and
     * page registration. Views whose weak reference has been cleared are skipped in the overlay
     * loop.
     */
    fun closeHeat() {
        heatEnabled = false

        scrollListeners.forEach { (scrollView, listener) ->
            scrollView.viewTreeObserver.removeOnScrollChangedListener(listener)
        }
        scrollListeners.clear()
        // Each lambda unregisters the callback object it captured in openHeat.
        pageListenerRemovers.values.forEach { it() }
        pageListenerRemovers.clear()

        // 移除所有触摸事件
        overlayViews.forEach {
            (it.get() as? ViewGroup)?.let {
                HeatViewUtils.unbindHeatListeners(it)
            }
            it.get()?.setTag(R.id.section_view_warp, null)
            // 移除所有overlay
            it.get()?.setTag(R.id.overlay_added, null)
            // ViewOverlay.clear removes every drawable in that view's overlay, not just the heat
            // drawable.
            it.get()?.overlay?.clear()

            // 恢复触摸事件，视图内层全部
            it.get()?.setOnTouchListener { _, _ -> false }
        }
        overlayViews.clear()
    }

    /**
     * The debug kits reach the heat map through RemoteCaller: refresh redraws it on the page it was
     * opened on, the current section is that page's ZPM id, and release closes it.
     */
    override fun refresh() {
        // Reruns openHeat on the same activity, which rebinds the views and swaps in fresh
        // listeners. It does nothing if the activity has been collected.
        activityRef?.get()?.let { openHeat(it) }
    }

    /**
     * Null until openHeat has resolved a page.
     */
    override fun getCurrentSection(): String? = currentPage?.id

    override fun release() = closeHeat()
}
