/*
 * Mutable page query and subpage identifiers for the current and the referring page, plus optional
 * extra parameters.
 */
package zpm.data

class PageCommonParams {

    var pageQuery: String? = null

    var subpageID: String? = null

    var refPageQuery: String? = null

    var refSubpageID: String? = null

    var extraParams: Map<String, String>? = null

    /**
     * extraParams is left out of this text, and null fields print as null.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("pageCommonParams{")
        sb.append("pageQuery:").append(pageQuery)
        sb.append(", subpageID:").append(subpageID)
        sb.append(", refPageQuery:").append(refPageQuery)
        sb.append(", refSubpageID:").append(refSubpageID)
        sb.append('}')
        return sb.toString()
    }
}
