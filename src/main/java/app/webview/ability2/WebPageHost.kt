package app.webview.ability2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 打开web页面的容器
 */
interface WebPageHost {
    /**
     * 获取容器所在的activity
     */
    fun getHostActivity(): FragmentActivity?

    /**
     * 获取承载web页面的容器fragment宿主
     */
    fun getHostFragment(): Fragment?

    /**
     * 展示加载样式
     */
    fun showLoading(style: String)

    /**
     * 隐藏加载样式
     */
    fun hideLoading(style: String?)

    /**
     * 支持判断某个加载样式是否正在展示
     */
    fun isLoadingShown(style: String?): Boolean

    /**
     * 关闭web页面
     */
    fun closeWebPage()

    /**
     * 展示error
     */
    fun showError(msg: String?)

    /**
     * 设置web页面是否可以滑动关闭
     */
    fun setSwipeCloseEnabled(enabled: Boolean)
}
