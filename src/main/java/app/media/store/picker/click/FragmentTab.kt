package app.media.store.picker.click

import com.ralsavex.base.page.BaseFragment

/**
 * 记录底部 Tab 的本地信息 。
 */
class FragmentTab {

    /**
     * Tab 的唯一身份ID
     */
    @JvmField
    val tabId: Int

    /**
     * 展示在 Tabs 内容区内的 Fragment 的 Class
     */
    @JvmField
    val fragmentClass: Class<out BaseFragment>

    /**
     * 展示在 Tabs 内容区内的 Fragment ，初始为空
     */
    @JvmField
    var fragment: BaseFragment?

    constructor(tabId: Int, fragmentClazz: Class<out BaseFragment>, fragment: BaseFragment? = null) {
        // tabId and fragmentClass are fixed here; only fragment may be replaced later.
        this.tabId = tabId
        this.fragmentClass = fragmentClazz
        this.fragment = fragment
    }
}
