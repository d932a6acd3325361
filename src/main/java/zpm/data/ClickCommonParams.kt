/*
 * Carrier for click metadata: a settable sort name, read-only jump and content identifiers, an
 * optional extra key/value map, and a toString that prints them all.
 */
package zpm.data

class ClickCommonParams {
     var sortName: String? = null

     val jumpUrl: String? = null

     val jumpPageQuery: String? = null

     val infoId: String? = null

     val postId: String? = null

     val firsttab: String? = null

    val extraCustomParams: Map<String, String>? = null

    /**
     * Every field is printed, and null fields appear as the text null. extraCustomParams is
     * printed with the map's own toString.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("clickCommonParams{")
        sb.append("sortName:").append(sortName)
        sb.append(", jumpUrl:").append(jumpUrl)
        sb.append(", jumpPageQuery:").append(jumpPageQuery)
        sb.append(", infoId:").append(infoId)
        sb.append(", postId:").append(postId)
        sb.append(',').append("firsttab").append(':').append(firsttab)
        sb.append(", extraCustomParams:").append(extraCustomParams)
        sb.append('}')
        return sb.toString()
    }
}
