/*
 * A horizontal tab strip that inflates a container layout into itself, builds one child view per
 * TabItemModel in setTabs and restyles children when the selection moves. selectedIndex is shared
 * state: setTabs styles the child at that position as selected, and setSelectedTab changes it,
 * restyles the old and new children, then invokes the single listener. setTabs must run before
 * setSelectedTab has any effect, because selection is range-checked against the tab list. Passing
 * a list equal element by element to the current one is ignored, so views and badges are not
 * rebuilt.
 */
package com.welbelix.supermancall.features.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.home.tabs.TabClickListener
import app.util3.AppUtils
import app.tab.model.item.TabItemModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.welbelix.supermancall.R

/**
 * 标签栏
 *
 */
class CustomTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    // 标签数据
    private var tabs: List<TabItemModel> = emptyList()

    // 默认选中 index
    private var selectedIndex = DEFAULT_INDEX

    // 通过函数对象来处理 index 和数据
    private var onTabSelectedListener: ((TabItemModel, index: Int) -> Unit)? = null

    // 初始化标签栏布局
    init {
        // attachToRoot is true, so the container from view_custom_container becomes a child of
        // this bar; later lookups of R.id.container depend on it.
        LayoutInflater.from(context).inflate(R.layout.view_custom_container, this, true)
        elevation = resources.getDimensionPixelSize(R.dimen.ua_space_xxs).toFloat()
        // With BOUNDS, the shadow from the elevation above follows the view's rectangle.
        outlineProvider = ViewOutlineProvider.BOUNDS
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setOnTabSelectedListener(listener: (TabItemModel, Int) -> Unit) {
        onTabSelectedListener = listener
    }

    /**
     * 加载图标
     */
    private fun loadTabIcon(imageView: ImageView, item: TabItemModel, selected: Boolean) {
        // A null URL for the wanted state falls through to the bundled default drawable in the
        // else branch.
        val iconUrl = if (selected) item.activeIconUrl else item.inactiveIconUrl
        if (iconUrl != null) {
            // 图片加载 取 图片的 url 地址
            val transitionOptions = DrawableTransitionOptions().crossFade(300)
            val resizeUrl = AppUtils.buildResizedImageUrl(iconUrl, 0)
            // Glide.with(imageView) ties the request to the view's lifecycle, and the 300 ms
            // cross-fade softens the swap between active and inactive icons.
            Glide.with(imageView)
                .load(resizeUrl)
                .transition(transitionOptions)
                .into(imageView)
        } else {
            // 报文中没有就设置为默认图标
            imageView.setImageResource(R.drawable.ic_launcher_foreground)
        }
    }

    /**
     * 显示加载标题
     */
    private fun bindTabTitle(titleView: TextView, item: TabItemModel, selected: Boolean) {
        titleView.text = item.title
        val textColorInt = if (selected) item.activeTextColorInt else item.inactiveTextColorInt
        // A null color leaves the TextView's current color unchanged, so a tab without an inactive
        // color keeps whatever color it last had.
        textColorInt?.let {
            titleView.setTextColor(textColorInt)
        }
    }

    /**
     * 根据 下标值 设置选中标签并通知监听
     */
    fun setSelectedTab(target: Int) {
        // 范围检查
        if (target < 0 || target >= tabs.size) return
        // 比较
        if (target == selectedIndex) return
        // 设置新选中index
        val oldIndex = selectedIndex
        // Updated before the views so the listener receives the new index; a repeat of the current
        // index returned earlier without notifying, e.g. setSelectedTab(0) on a fresh bar.
        selectedIndex = target

        // 更新UI，找到所有的 containerView
        val layout = findViewById<LinearLayout>(R.id.container)

        // 取消原来的选中
        if (oldIndex in 0 until layout.childCount) {
            // The child position equals the tab index because setTabs adds children in list order.
            val oldTabLayout = layout.getChildAt(oldIndex)
            val oldTitleView = oldTabLayout.findViewById<TextView>(R.id.title)
            val oldIconView = oldTabLayout.findViewById<ImageView>(R.id.icon)
            bindTabTitle(oldTitleView, tabs[oldIndex], false)
            loadTabIcon(oldIconView, tabs[oldIndex], false)
        }
        // 设置新的选中
        if (target in 0 until layout.childCount) {
            val tabLayout = layout.getChildAt(target)
            val newTitleView = tabLayout.findViewById<TextView>(R.id.title)
            val newIconView = tabLayout.findViewById<ImageView>(R.id.icon)
            bindTabTitle(newTitleView, tabs[target], true)
            loadTabIcon(newIconView, tabs[target], true)
        }
        // 通知设置选中监听方法
        onTabSelectedListener?.invoke(tabs[selectedIndex], selectedIndex)
    }

    /**
     * 根据 ID 匹配设置 index 值
     */
    fun setSelectedTabById(tabId: String) {
        // With duplicate ids the first match wins; an unknown id gives -1 and nothing changes.
        val index = tabs.indexOfFirst { it.id == tabId }
        if (index != -1) {
            setSelectedTab(index)
        }
    }

    /**
     * 列表设置到 tab 上
     */
    fun setTabs(tabs: List<TabItemModel>) {
        // 新的列表数据和本地数据完全一致
        if (this.tabs == tabs) return
        // 拿到新的列表数据
        this.tabs = tabs
        // 找到所有 containerView
        val layout = findViewById<LinearLayout>(R.id.container)
        // 移除以前的内容
        layout.removeAllViews()

        // 为每个标签创建一个 Layout，在上述列表中遍历
        for ((index, bean) in this.tabs.withIndex()) {
            val item = bean
            // attachToRoot is false so addView below controls insertion order; each child is
            // styled by comparing its index with the current selectedIndex.
            val childLayout =
                LayoutInflater.from(context).inflate(R.layout.custom_bar_layout, layout, false)
            val iconView = childLayout.findViewById<ImageView>(R.id.icon)
            val titleView = childLayout.findViewById<TextView>(R.id.title)
            val badgeView = childLayout.findViewById<TextView>(R.id.badge)

            // 加载图标，首次进入根据 index 加载
            loadTabIcon(iconView, item, index == selectedIndex)
            // 绑定标题：
            bindTabTitle(titleView, item, index == selectedIndex)

            // 绑定 badge：
            when (val badge = item.badge) {
                null -> {
                    // GONE removes the badge from layout entirely.
                    badgeView.isGone = true
                }

                "" -> {
                    // An empty badge string shows a small empty dot sized by ua_space_xs.
                    badgeView.isVisible = true
                    badgeView.text = ""
                    badgeView.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = resources.getDimensionPixelSize(R.dimen.ua_space_xs)
                        height = resources.getDimensionPixelSize(R.dimen.ua_space_xs)
                    }
                }

                else -> {
                    // Non-empty text shows a larger badge sized by ua_icon_size_sm.
                    badgeView.isVisible = true
                    badgeView.text = badge
                    badgeView.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = resources.getDimensionPixelSize(R.dimen.ua_icon_size_sm)
                        height = resources.getDimensionPixelSize(R.dimen.ua_icon_size_sm)
                    }
                }
            }
            // The click handler receives this bar and the tab's position.
            childLayout.setOnClickListener(TabClickListener(this, index))
            layout.addView(childLayout)
        }
    }

    companion object {
        /**
         * Selection starts at the first tab.
         */
        const val DEFAULT_INDEX = 0
    }
}
