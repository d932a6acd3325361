/*
 * Holds selection data for the whole process in mutable static fields: the source list, chosen
 * results, jobs keyed by index, the two refreshable adapters and a selected position.
 * getSelectedBitmap and isSelected look up the item at a position in selectBean.data and match it
 * to a result by id. They report no match when the position is out of range or either list is
 * unset.
 */
package app.selector.media

import android.graphics.Bitmap

import app.selector.ui.Refreshable
import com.ralsavex.module.selector.bean.MediaSrcBean
import com.ralsavex.module.selector.bean.SelectBean
import com.ralsavex.module.selector.bean.SelectResultBean

import kotlinx.coroutines.Job

object SelectionState {
    @JvmField
    var selectBean: SelectBean? = null

    @JvmField
    var mediaSrcList: List<MediaSrcBean>? = null
    @JvmField
    var selectResults: List<SelectResultBean>? = null

    @JvmField
    var jobMap: MutableMap<Int, Job>? = null

    @JvmField
    var selectAdapter: Refreshable? = null
    @JvmField
    var showAdapter: Refreshable? = null

    @JvmField
    var selectedPosition: Int? = null

    @JvmStatic
    fun getSelectedBitmap(position: Int): Pair<Bitmap?, String?>? {
        // Every position counts as out of range when selectBean or its data is null, since the
        // size then falls back to 0.
        if (position < 0 || position >= (selectBean?.data?.size ?: 0)) return null
        val data = selectBean?.data?.get(position)
        selectResults?.forEach {
            val srcId = it.id
            if (data != null && srcId == data.id) {
                // An in-memory bitmap wins over a URL. A matching result with neither lets the
                // loop go on to later entries and finally return null.
                if (it.src.bitMap != null) {
                    return Pair(it.src.bitMap, it.src.srcPath)
                } else if (it.src.url != null) {
                    return Pair(null, it.src.url)
                }
            }
        }
        return null
    }

    @JvmStatic
    fun isSelected(position: Int): Boolean {
        if (position < 0 || position >= (selectBean?.data?.size ?: 0)) return false
        val data = selectBean?.data?.get(position)
        selectResults?.forEach {
            val srcId = it.id
            if (data != null && srcId == data.id) {
                return true
            }
        }
        return false
    }
}
