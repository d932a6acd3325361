/*
 * Sort record whose toString joins id, name and other without separators.
 */
package zpm.data

internal class SortInfo {
    var sortId: String? = null
    var sortName: String? = null
    var sortOther: String? = null
    override fun toString(): String {

        return """$sortId$sortName$sortOther"""
    }
}
