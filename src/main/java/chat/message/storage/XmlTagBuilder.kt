/*
 * Builds a self-closing XML tag from a tag name and alternating attribute name and value
 * arguments. Each value is escaped through MessageFormatter before it is written.
 */
package chat.message.storage

import android.text.TextUtils
import app.im.message.format.MessageFormatter

object XmlTagBuilder {
    /**
     * 构建一个简单的XML实体标签字符串
     * @param tag 标签名
     * @param attributes 属性名/值对
     * @return XML实体标签字符串
     */
    fun buildTag(tag: String?, vararg attributes: String?): String {
        val sb = StringBuilder()
        sb.append('<')
        sb.append(tag)

        var i = 0
        // Steps through the arguments in pairs. With an odd count, the trailing name has no value
        // and is skipped.
        while (i < attributes.size - 1) {
            val name = attributes[i]
            val value = MessageFormatter.escapeXml(attributes[i + 1])
            // Pairs whose name or escaped value is null or empty are left out. For example, ("a",
            // "href", "x", "title", "") yields <a href="x"/> if escaping leaves x unchanged.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                sb.append(' ')
                sb.append(name)
                sb.append('=')
                sb.append("\"")
                sb.append(value)
                sb.append("\"")
            }
            i += 2
        }

        // 结束标签
        sb.append("/>")

        return sb.toString()
    }
}
