/*
 * Walks an activity's view tree to collect the areas tagged with section, sort and click metadata,
 * and formats that metadata as text. collectBlocks recurses from a root view and carries two
 * things down to each child: the accumulated offset and the nearest enclosing section. It returns
 * blocks in depth-first order. describe turns one set of page, section, sort and click values into
 * a multi-line string.
 */
package app.zpm.debugdialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import com.ralsavex.zpm.ZPMPage
import com.ralsavex.zpm.visible.R

import zpm.data.ClickCommonParams
import zpm.data.Section
import zpm.data.Sort

class VisibleOverlay(val activity: Activity, val rootView: View, val viewGroup: ViewGroup) {
    /**
     * Color.parseColor reads eight-digit strings with the alpha byte first.
     */
    val backgroundColor = Color.parseColor("#20000000")
    val sectionColor = Color.parseColor("#A0FFFF99")
    val sortColor = Color.parseColor("#A0CCFF99")

    /**
     * x and y are the accumulated offset of the view's parent, and adding the view's left and top
     * gives its position in the caller's frame. For example, a parent offset of (10,20) with a
     * child at left=5, top=8 gives a rectangle starting at (15,28). parentSection is the nearest
     * ancestor's section tag.
     */
    fun collectBlocks(
        view: View,
        x: Int,
        y: Int,
        page: ZPMPage,
        parentSection: Section?,
    ): List<VisibleBlock>? {
        // A hidden view returns null, and the caller's ?.let skips it, so nothing beneath an
        // invisible view is collected.
        if (!view.isShown) return null

        val tagSection = view.getTag(R.id.view_section_box) as? Section
        val tagSort = view.getTag(R.id.view_sort_box) as? Sort
        val tagClickParams = view.getTag(R.id.view_click_common_params) as? ClickCommonParams

        StringBuilder()
            .append("findSectionAndSort ViewGroup")
            .append(" sectionId=").append(null as String?)
            .append(" parentSectionId=").append(null as String?)
            .append(" sort=").append(null as Any?)
            .append(' ').append(view)
            .toString()

        val blocks = mutableListOf<VisibleBlock>()
        // A view's own section tag takes priority. Otherwise a sort tag alone is recorded under
        // the inherited section. A view with neither tag, or a sort with no section above it, adds
        // no block.
        if (tagSection != null) {
            blocks.add(
                VisibleBlock(
                    Rect(x + view.left, y + view.top, x + view.right, y + view.bottom),
                    page, tagSection, tagSort, tagClickParams
                )
            )
        } else if (parentSection != null && tagSort != null) {
            blocks.add(
                VisibleBlock(
                    Rect(x + view.left, y + view.top, x + view.right, y + view.bottom),
                    page, parentSection, tagSort, tagClickParams
                )
            )
        }

        if (view is ViewGroup) {
            // Each child receives this view's offset and this view's section if it has one, else
            // the inherited section. The children's blocks are listed after this view's block.
            for (child in view.children) {
                collectBlocks(
                    child,
                    x + view.left,
                    y + view.top,
                    page,
                    tagSection ?: parentSection
                )?.let { blocks.addAll(it) }
            }
        }

        return blocks
    }

    /**
     * Page id and level always appear. The section, sort and click headings appear only for
     * non-null arguments. Custom click parameters come after a final newline as key=value text.
     */
    fun describe(
        page: ZPMPage, section: Section?,
        sort: Sort?, clickParams: ClickCommonParams?
    ) = buildString {
        append("\n----- PAGE -----")
        append("\npageId=").append(page.id)
        append("\nlevel=").append(page.level)
        if (section != null) {
            append("\n----- SECTION -----")
            append("\nsectionId=").append(null as String?)
        }
        if (sort != null) {
            append("\n----- SORT -----")
            append("\nsortId=").append(null as String?)
            append("\nother=").append(null as String?)
        }
        if (clickParams != null) {
            append("\n----- ZPMCLICK 参数 -----")
            append("\nsectionId=").append(null as String?)
            append("\nsortId=").append(null as Any?)
            append("\nother=").append(null as String?)
            append("\nsortName=").append(clickParams.sortName)
            append("\npostId=").append(clickParams.postId)
            append("\ninfoId=").append(clickParams.infoId)
            append("\njumpUrl=").append(clickParams.jumpUrl)
            append("\njumpPageQuery=").append(clickParams.jumpPageQuery)
            append('\n')

            clickParams.extraCustomParams?.let { customParams ->
                for ((key, value) in customParams) {
                    append(key).append('=').append(value)
                }
            }
        }
    }
}
