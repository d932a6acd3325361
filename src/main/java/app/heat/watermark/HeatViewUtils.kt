/*
 * Helpers for heat-map display: attaching and removing touch listeners across a view tree, finding
 * the ZPMPage annotation of the page on screen, formatting rates as percentages and filling
 * label/value rows. findPage searches the activity's fragments, their child fragments and sibling
 * fragments for a visible annotated one before falling back to the activity class, and getPageId
 * reads the id from that result.
 */
package app.heat.watermark

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralsavex.zpm.ZPMPage
import com.ralsavex.zpm.visible.R
import com.ralsavex.zpm.zpmheat.ZPMHeatManager
import com.ralsavex.zpm.zpmheat.bean.HeatBean
import app.text.util.StringHelper

object HeatViewUtils {
    /**
     * 递归绑定热力图触摸监听器
     */
    fun bindHeatListeners(parent: ViewGroup, heatBean: HeatBean) {
        // Only descendants get listeners, never parent itself; each child's listener receives the
        // child's direct parent, and any touch listener already on the child is replaced.
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            @Suppress("deprecation")
            child.setOnTouchListener(ZPMHeatManager.HeatTouchListener(parent, heatBean))
            if (child is ViewGroup) {
                bindHeatListeners(child, heatBean)
            }
        }
    }

    fun unbindHeatListeners(parent: ViewGroup) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Clears every descendant's touch listener, including ones that bindHeatListeners did
            // not set.
            child.setOnTouchListener(null)
            if (child is ViewGroup) {
                unbindHeatListeners(child)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    fun formatPercent(rate: String): String {
        // Throws NumberFormatException if rate isn't numeric; for example "0.125" becomes 12.5 and
        // is formatted as "12.50%" using the default locale's decimal separator.
        val percentage = rate.toDouble() * 100
        return String.format("%.2f%%", percentage)
    }

    /**
     * 获取当前页面
     */
    fun findPage(activity: Activity): ZPMPage? {
        // A non-fragment activity can only carry the annotation on its own class.
        if (activity !is FragmentActivity) {
            return activity.javaClass.getAnnotation(ZPMPage::class.java)
        }

        var pageFromFragment: ZPMPage? = null
        // For each top-level fragment, this checks its child fragments, then its parent manager's
        // fragments, then the fragment itself. The first visible annotated match ends the search
        // for that fragment, but the loop goes on, so a match from a later top-level fragment
        // replaces an earlier one.
        activity.supportFragmentManager.fragments.forEach {
            run outer@{
                run inner@{
                    it.childFragmentManager.fragments.forEach { childFragment ->
                        StringHelper.buildFragmentLabel("show() getPageFromFragment childFragmentManager ", childFragment)
                        val page = childFragment?.javaClass?.getAnnotation(
                            ZPMPage::class.java
                        )
                        if (page != null && childFragment.isVisible) {
                            StringHelper.buildFragmentLabel("show() pageFromFragment0 ", childFragment)
                            pageFromFragment = page
                            return@inner
                        }
                    }
                    it.parentFragmentManager.fragments.forEach { childFragment ->
                        StringHelper.buildFragmentLabel("show() parentFragmentManager childFragmentManager ", childFragment)
                        val page = childFragment?.javaClass?.getAnnotation(
                            ZPMPage::class.java
                        )
                        if (page != null && childFragment.isVisible) {
                            StringHelper.buildFragmentLabel("show() pageFromFragment1 ", childFragment)
                            pageFromFragment = page
                            return@inner
                        }
                    }
                    "show() parentFragmentManager itself ${it}".let { msg ->

                    }
                    val page = it.javaClass.getAnnotation(ZPMPage::class.java)
                    if (page != null && it.isVisible) {
                        StringHelper.buildFragmentLabel("show() pageFromFragment2 ", it)
                        pageFromFragment = page
                        return@outer
                    }
                }
            }
        }
        var page = pageFromFragment
        if (page == null) {
            // This fallback also runs when no fragment matched, and it can still return null.
            page = activity.javaClass.getAnnotation(ZPMPage::class.java)
        }
        return page
    }

    /**
     * Exposed as a static method so Java callers need no INSTANCE.
     */
    @JvmStatic
    fun getPageId(activity: Activity): String? {
        return findPage(activity)?.id
    }

    /**
     * 设置标签和值
     */
    fun setLabelAndValue(view: View, layoutId: Int, label: String, value: String) {
        // layoutId must name a view inside view that contains labelTextView and valueTextView; if
        // any lookup finds nothing, this throws a NullPointerException.
        val include = view.findViewById<View>(layoutId)
        include.findViewById<TextView>(R.id.labelTextView).text = label
        include.findViewById<TextView>(R.id.valueTextView).text = value
    }

    /**
     * Nine metric labels in a fixed order.
     */
    val heatMetricKeys: List<String> = listOf(
        "曝光率",
        "曝光uv",
        "曝光pv",
        "曝光人次",
        "点击率",
        "点击uv",
        "点击pv",
        "点击人次",
        "曝光点击率"
    )
}
