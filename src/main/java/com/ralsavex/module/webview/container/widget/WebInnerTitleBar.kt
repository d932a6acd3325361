/*
 * Wraps an inflated title-bar layout in a RelativeLayout with back and close buttons, a search
 * image button, a right text button and a button container. The constructor inflates the layout
 * into this view, binds it, and makes the view itself the click handler for back and close.
 * onClick then passes each of those clicks to every listener in the matching set. Callers add or
 * remove listeners at any time and change visibility, top margins and labels through the setters.
 * The search button is the exception: its listener is set on it directly, not through a set.
 */
package com.ralsavex.module.webview.container.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralsavex.module.webview.lib.webcontainer.R
import com.ralsavex.module.webview.lib.webcontainer.databinding.WebcontainerLayoutInnerTitlebarBinding

import java.util.HashSet

import kotlin.jvm.JvmOverloads

/**
 * 标题头部
 */
class WebInnerTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * View binding over the layout that init inflates into this view; it holds no views before the
     * bind call in init runs.
     */
    internal val binding: WebcontainerLayoutInnerTitlebarBinding
    /**
     * Kept in hash sets, so adding the same instance twice registers it once, and onClick calls
     * the listeners in no fixed order.
     */
    private val backListeners: MutableSet<OnClickListener> = HashSet()
    private val closeListeners: MutableSet<OnClickListener> = HashSet()
    internal val searchButton: ImageView
    internal val rightButton: TextView
    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the root attaches the layout's children here, where bind then
        // finds them by id, so bind must come after inflate.
        inflater.inflate(R.layout.webcontainer_layout_inner_titlebar, this)
        binding = WebcontainerLayoutInnerTitlebarBinding.bind(this)
        searchButton = binding.innerTitlebarBtnRowOldLeftBtn
        rightButton = binding.innerTitlebarBtnRowOldRightBtn
        // This view takes both clicks itself and routes them in onClick, so any number of
        // listeners can be added without using each button's single click slot.
        binding.innerTitlebarBackBtn.setOnClickListener(this)
        binding.innerTitlebarCloseBtn.setOnClickListener(this)
    }

    fun getButtonContainerChildCount(): Int {
        return binding.innerTitlebarButtonContainer.childCount
    }

    override fun onClick(view: View?) {
        // A null view or any other id falls through and does nothing.
        when (view?.id) {
            R.id.inner_titlebar_back_btn -> {
                // 返回按钮
                for (listener in backListeners) {
                    listener.onClick(view)
                }
            }
            R.id.inner_titlebar_close_btn -> {
                // 关闭按钮
                for (listener in closeListeners) {
                    listener.onClick(view)
                }
            }
        }
    }

    /**
     * 添加返回按钮监听器
     * @param listener 监听回调
     */
    fun addOnBackClickListener(listener: OnClickListener) {
        backListeners.add(listener)
    }

    /**
     * 移除返回按钮监听器
     * @param listener 监听回调
     */
    fun removeOnBackClickListener(listener: OnClickListener) {
        backListeners.remove(listener)
    }

    /**
     * 添加关闭按钮监听器
     * @param listener 监听回调
     */
    fun addOnCloseClickListener(listener: OnClickListener) {
        closeListeners.add(listener)
    }

    /**
     * 移除关闭按钮监听器
     * @param listener 监听回调
     */
    fun removeOnCloseClickListener(listener: OnClickListener) {
        closeListeners.remove(listener)
    }

    /**
     * 设置关闭按钮显隐状态
     * @param isVisible 是否显示
     */
    fun setCloseBtnVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
        binding.innerTitlebarCloseBtn.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置标题栏位置，用于套壳
     * @param marginTop 距离顶部高度
     */
    fun setMarginTop(marginTop: Int) {
        // Gives the back layout, the button container and the old button row the same top margin
        // and sets their left, right and bottom margins to 0. Each params object must be a
        // MarginLayoutParams or the cast throws. Assigning the params back makes the view lay out
        // again. For example, setMarginTop(48) moves all three views down by 48 pixels.
        var layoutParams = binding.innerTitlebarBackLayout.layoutParams
        layoutParams = layoutParams as MarginLayoutParams
        layoutParams.setMargins(0, marginTop, 0, 0)
        binding.innerTitlebarBackLayout.layoutParams = layoutParams
        layoutParams = binding.innerTitlebarButtonContainer.layoutParams
        layoutParams = layoutParams as MarginLayoutParams
        layoutParams.setMargins(0, marginTop, 0, 0)
        binding.innerTitlebarButtonContainer.layoutParams = layoutParams
        layoutParams = binding.innerTitlebarBtnRowOld.layoutParams
        layoutParams = layoutParams as MarginLayoutParams
        layoutParams.setMargins(0, marginTop, 0, 0)
        binding.innerTitlebarBtnRowOld.layoutParams = layoutParams
    }

    /**
     * 右侧文字按钮
     * @param buttonName 文字按钮名
     */
    fun setRightButton(buttonName: String) {
        rightButton.text = buttonName
    }

    /**
     * 设置标题栏是否可见
     * @param isVisible 是否可见
     */
    fun setVisible(isVisible: Boolean) {
        // Showing restores the bar, back layout, back button, row and container, but not the close
        // button, which hiding sets to GONE. After setVisible(false) and then setVisible(true),
        // the close button stays hidden until setCloseBtnVisible(true) is called.
        if (isVisible) {
            visibility = VISIBLE
            binding.innerTitlebarBackLayout.visibility = VISIBLE
            binding.innerTitlebarBackBtn.visibility = VISIBLE
            binding.innerTitlebarBtnRowOld.visibility = VISIBLE
            binding.innerTitlebarButtonContainer.visibility = VISIBLE
        } else {
            visibility = GONE
            binding.innerTitlebarBackLayout.visibility = GONE
            binding.innerTitlebarBackBtn.visibility = GONE
            binding.innerTitlebarCloseBtn.visibility = GONE
            binding.innerTitlebarBtnRowOld.visibility = GONE
            binding.innerTitlebarButtonContainer.visibility = GONE
        }
    }

    /**
     * 显示搜索按钮
     * @param listener 监听回调
     */
    fun showSearchButton(listener: OnClickListener) {
        // Also makes the back button visible. setOnClickListener replaces any listener that an
        // earlier call put on the search button.
        binding.innerTitlebarBackBtn.visibility = VISIBLE
        searchButton.visibility = VISIBLE
        searchButton.setImageDrawable(searchButton.context.resources.getDrawable(R.drawable.webcontainer_wv_search))
        searchButton.setOnClickListener(listener)
    }
}
