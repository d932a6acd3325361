/*
 * Shows a title bar with title text, back and close buttons, a search image button, a right text
 * button and a button container. init inflates the layout into this RelativeLayout, binds it, and
 * sends back and close clicks through onClick to the listeners in the matching set. The container
 * is exposed internally, so module code can add buttons and count them. setVisible changes only
 * the bar itself, so child views keep their own visibility while it is hidden.
 */
package com.ralsavex.module.webview.container.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralsavex.module.webview.lib.webcontainer.R
import com.ralsavex.module.webview.lib.webcontainer.databinding.WebcontainerLayoutTitlebarBinding

import java.util.HashSet

import kotlin.jvm.JvmOverloads

class WebTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Private here, so outside code reaches only the three views exposed below.
     */
    private val binding: WebcontainerLayoutTitlebarBinding
    /**
     * Hash sets register an instance added twice only once, and onClick calls the listeners in no
     * fixed order.
     */
    private val backListeners: MutableSet<OnClickListener> = HashSet()
    private val closeListeners: MutableSet<OnClickListener> = HashSet()
    internal val searchButton: ImageView
    internal val rightButton: TextView
    internal val buttonContainer: LinearLayout

    init {
        val inflater = LayoutInflater.from(context)
        // The layout must be attached to this view before bind can find its children by id.
        inflater.inflate(R.layout.webcontainer_layout_titlebar, this)
        binding = WebcontainerLayoutTitlebarBinding.bind(this)
        searchButton = binding.titlebarBtnRowOldLeftBtn
        rightButton = binding.titlebarBtnRowOldRightBtn
        buttonContainer = binding.titlebarButtonContainer

        // Clicks on both buttons go to onClick, which passes them to every listener in the
        // matching set. Any other id is ignored.
        binding.titlebarBackBtn.setOnClickListener(this)
        binding.titlebarCloseBtn.setOnClickListener(this)
    }

    fun getButtonContainerChildCount(): Int {
        // Counts whatever views the layout or callers have put in the container, which lets
        // callers check whether it is empty.
        return buttonContainer.childCount
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.titlebar_back_btn -> {
                // 返回按钮
                for (listener in backListeners) {
                    listener.onClick(view)
                }
            }
            R.id.titlebar_close_btn -> {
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
        binding.titlebarCloseBtn.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 右侧文字按钮
     * @param buttonName 文字按钮名
     */
    fun setRightButton(buttonName: String) {
        rightButton.text = buttonName
    }

    /**
     * 设置标题栏文字
     * @param title 文字内容
     */
    fun setTitle(title: String?) {
        // A null title clears the text instead of leaving the old one in place.
        binding.titlebarTitle.text = title ?: ""
    }

    /**
     * 设置标题栏是否可见
     * @param isVisible 是否可见
     */
    fun setVisible(isVisible: Boolean) {
        // Only the root's visibility changes. A close button hidden by setCloseBtnVisible is still
        // hidden when the bar is shown again.
        if (isVisible) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    /**
     * 显示搜索按钮
     * @param listener 监听回调
     */
    fun showSearchButton(listener: OnClickListener) {
        // Makes the back button visible as well. A new listener replaces any earlier one on the
        // search button.
        binding.titlebarBackBtn.visibility = VISIBLE
        searchButton.visibility = VISIBLE
        searchButton.setImageDrawable(searchButton.context.resources.getDrawable(R.drawable.webcontainer_wv_search))
        searchButton.setOnClickListener(listener)
    }
}
