/*
 * Wraps a page with its id. Two boxes are equal exactly when their ids match, whatever page they
 * hold.
 */
package zpm.data

class PageBox(val pageId: String, pageLevel: Int, val page: Any?) {

    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) {
            return true
        }
        // Exact class comparison, so a subclass instance never equals a PageBox.
        if (PageBox::class.java != other?.javaClass) {
            return false
        }
        val pageBox = other as PageBox
        if (pageId != pageBox.pageId) {
            return false
        }
        return true
    }


    override fun hashCode(): Int {
        return pageId.hashCode()
    }

    companion object
}
