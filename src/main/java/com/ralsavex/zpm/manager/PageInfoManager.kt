/*
 * Keeps one process-wide stack of visited pages. enterPage makes an instance code from the
 * activity's hash code plus the page id, then moves a matching entry to the top or pushes a new
 * PageInfo. pageIdSet is never pruned here, so a later visit counts as a re-entry even after its
 * page has left the stack.
 */
package com.ralsavex.zpm.manager

import java.util.LinkedList

/**
 * 页面管理类
 */
object PageInfoManager {

    /**
     * 页面路由栈(后进先出)
     */
    @JvmField
    val pageList: LinkedList<PageInfo> = LinkedList()

    /**
     * 进入的页面id列表（不要删除，保证 pageList 对于相同页面的唯一标识）
     */
    @JvmField
    val pageIdSet: MutableSet<String> = LinkedHashSet()

    /**
     * 获取当前页面
     */
    val currentPage: PageInfo?
        get() = pageList.lastOrNull()

    /**
     * 获取上一个页面
     */
    val previousPage: PageInfo?
        get() = if (pageList.size >= 2) pageList[pageList.size - 2] else null

    /**
     * 进入某个页面
     */
    fun enterPage(pageId: String, isH5: Boolean, activity: Any) {
        // Example: hash 12345 and page "home" give "12345home", so the same page id under another
        // activity object is a separate instance.
        val pageInstanceCode = activity.hashCode().toString() + pageId
        val isFirstOpen = !pageIdSet.contains(pageInstanceCode)
        var existingPageIndex = -1
        // The scan runs from the top down. After previous(), nextIndex() is the index of the
        // returned element: in [A, B, C], matching B gives 1.
        pageList.listIterator(pageList.size).run {
            while (hasPrevious()) {
                if (previous().pageInstanceCode == pageInstanceCode) {
                    existingPageIndex = nextIndex()
                    break
                }
            }
        }

        if (existingPageIndex != -1) {
            // Removing and re-adding keeps a single entry per instance and keeps its original
            // timestamp and fields.
            pageList.removeAt(existingPageIndex).let { pageInfo ->
                pageList.add(pageInfo) // 把刚刚进入的页面放到最后
            }
        } else {
            pageList.add(PageInfo(pageId, isFirstOpen = isFirstOpen, isH5 = isH5, pageInstanceCode = pageInstanceCode))
            pageIdSet.add(pageInstanceCode)
        }

        // On re-entry to a native page, when at least two pages are stacked, the page just below
        // loses its sortId and sectionId, and the top page is marked as not first open.
        if (!isFirstOpen) {
            if (pageList.size >= 2 && !isH5) {
                pageList[pageList.size - 2].run {
                    this.sortId = null
                    this.sectionId = null
                }
                pageList[pageList.size - 1].isFirstOpen = false
            }
        }
    }

    /**
     * 页面信息质控
     *
     * @property pageId PageID
     * @property subpageID SubPageID
     * @property sortId 三级页排序序号，没有可空
     * @property sectionId 二级页ID，没有可空
     * @property pagequery 页面跳转参数，可无
     * @property isFirstOpen 是否初次进入
     * @property timestamp 进入页面的时间戳，用于页面时长的统计
     * @property isH5 是否H5页面
     */
    data class PageInfo(
        var pageId: String?,
        var subpageID: String? = null,
        var sortId: String? = "0",
        var sectionId: String? = null,
        var pagequery: String? = null,
        var isFirstOpen: Boolean = true,
        val timestamp: Long = System.currentTimeMillis(),
        var isH5: Boolean = false,
        var pageInstanceCode: String? = null,
    ) {

        /**
         * This is declared in the body, so the generated equals, hashCode, copy and toString
         * ignore it.
         */
        val sourceMap: MutableMap<String, Source> = LinkedHashMap()

        enum class Source {
            JS,
            INTENT,
            NATIVE
        }
    }
}
