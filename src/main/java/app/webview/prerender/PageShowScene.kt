/*
 * Scene named "page_show" for one page. equals and hashCode use pageId only, so two instances for
 * the same page act as one key in sets and maps.
 */
package app.webview.prerender

/**
 * 页面构建后的预渲染场景
 */
class PageShowScene(val pageId: String) : Scene("page_show") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageShowScene) return false
        if (this.pageId != other.pageId) return false
        return true
    }

    override fun hashCode(): Int {
        return pageId.hashCode()
    }

    override fun toString(): String {
        return "PageShowScene(pageId=$pageId)"
    }
}
