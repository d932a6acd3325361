/*
 * Keeps process-wide page-tracking state: a PageStack per activity, PageCommonParams keyed by
 * fragment or activity, and per-fragment times. The fragment lifecycle callback adds a PageBox for
 * each ZPMPage-annotated fragment when it attaches and removes one when it detaches. Both steps
 * act only if the activity's PageStack was first put into activityStates, since getActivityHelper
 * otherwise returns null. Extra helper objects are created lazily on first access.
 */
package com.ralsavex.zpm

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import zpm.data.PageBox
import zpm.data.PageCommonParams
import zpm.data.PageStack
import zpm.data.SortInfo
import zpm.data.ext1.Ext1Placeholder
import zpm.data.ext2.Ext2Placeholder
import zpm.data.ext3.Ext3Placeholder
import com.ralsavex.zpm.zpmshow.ZpmShow

internal object ZPMManager {

    private val activities = mutableListOf<Activity>()
    internal val activityStates = HashMap<Activity, PageStack>()

    private val fragmentStates =
        mutableMapOf<Any,
                PageCommonParams>()
    val fragmentTimes = mutableMapOf<Any, Long>()

    val dataCollector =
        SortInfo()


    // no instance is available here; the first access throws a NullPointerException
    internal val AppStart: Ext2Placeholder by lazy<Ext2Placeholder> { null!! }
    val ZpmShow: ZpmShow by lazy { com.ralsavex.zpm.zpmshow.ZpmShow() }
    internal val ExplosureGoods: Ext3Placeholder by lazy { Ext3Placeholder() }
    val ABTest: Ext1Placeholder by lazy { Ext1Placeholder() }


    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(
                fm: FragmentManager,
                fragment: Fragment,
                context: Context
            ) {
                // Throws ClassCastException if the fragment's host context is not a
                // FragmentActivity.
                val activity = context as FragmentActivity
                val pv: ZPMPage? = fragment.javaClass.getAnnotation(ZPMPage::class.java)
                if (pv != null) {
                    val helper = getActivityHelper(activity)
                    helper?.pageStack?.add(PageBox(pv.id, pv.level, fragment))
                }
            }

            override fun onFragmentDetached(
                fm: FragmentManager,
                f: Fragment
            ) {
                val activity = f.activity
                val id: ZPMPage? = f.javaClass.getAnnotation(ZPMPage::class.java)
                if (activity != null && id != null) {
                    // remove fragment states
                    val helper = getActivityHelper(activity)
                    // The box carries a null fragment, so removal depends on PageBox equality
                    // matching id and level alone.
                    helper?.pageStack?.remove(PageBox(id.id, id.level, null))
                    // Params are cleared only for annotated fragments that still have an activity,
                    // while fragmentTimes below is cleared for every fragment.
                    fragmentStates.remove(f)
                }
                fragmentTimes.remove(f)
            }
        }

    /**
     * A fragment's own entry wins; when it has none, the activity's entry is returned, and null
     * when neither is stored.
     */
    fun findState(ac: Any?, f: Any?): PageCommonParams? = fragmentStates[f] ?: fragmentStates[ac]

    fun getActivityHelper(activity: Activity?): PageStack? =
        if (activity == null) null else activityStates[activity]
}
