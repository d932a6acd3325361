/*
 * Climbs from a view through its parents until one carries a Section tag. It returns null if no
 * such view is found before the parent chain ends.
 */
package zpm.section

import android.view.View

import com.ralsavex.zpm.buz.R

import zpm.data.Section

/**
 * 该类包含寻找 Section 等埋点信息归属的逻辑
 */
internal object SectionFinder {

    @JvmStatic
    fun findSection(view: View?): Section? {
        return (view?.getTag(R.id.view_section_box) as? Section) ?: if (view != null) {
            findSection(view.parent as? View)
        } else {
            null
        }
    }

}
