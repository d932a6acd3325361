/*
 * Value type for one highlighted area: a rectangle plus the page, section, optional sort and
 * optional click parameters read from the tags of the view it came from. Equality and hashing
 * cover all five fields, so two blocks built from the same view and tags are equal and collapse in
 * sets.
 */
package app.zpm.debugdialog

import android.graphics.Rect

import com.ralsavex.zpm.ZPMPage

import zpm.data.ClickCommonParams
import zpm.data.Section
import zpm.data.Sort

class VisibleBlock(
    val rect: Rect,
    val page: ZPMPage,
    val section: Section,
    val sort: Sort?,
    val clickCommonParams: ClickCommonParams?,
) {
    override fun toString(): String = buildString {
        append("VisibleBlock(")
        append("rect=").append(rect).append(", ")
        append("page=").append(page.id).append(", ")
        append("section=").append(null as String?).append(", ")
        append("sort=").append(null as Any?).append(", ")
        append("sortOther=").append(null as String?).append(", ")
        append("clickCommonParams=").append(clickCommonParams?.sortName).append(')')
    }

    /**
     * Each field uses its own type's equals. Section and Sort declare none, so those two fields
     * match only when they are the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisibleBlock) return false

        if (rect != other.rect) return false
        if (page != other.page) return false
        if (section != other.section) return false
        if (sort != other.sort) return false
        if (clickCommonParams != other.clickCommonParams) return false

        return true
    }

    /**
     * Fields are combined in order, multiplying by 31 at each step. A null sort or null params
     * adds 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = rect.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + section.hashCode()
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (clickCommonParams?.hashCode() ?: 0)
        return result
    }
}
