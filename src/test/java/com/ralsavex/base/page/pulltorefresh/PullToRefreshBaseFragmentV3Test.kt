package com.ralsavex.base.page.pulltorefresh

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PullToRefreshBaseFragmentV3Test {

    /** A page of the app's kind: the base fragment's list with 30 rows of its own. */
    class RowsFragment : PullToRefreshBaseFragmentV3()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun scrollingToTheLastRowLoadsMoreOnceAndShowsTheLoadingFooter() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RowsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.recyclerView
        list.layoutManager = LinearLayoutManager(activity)
        list.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "row $position"
            }
            override fun getItemCount() = 30
        })
        idle()
        val loading = fragment.footerLoadMoreProxy.items[0]

        // The first scroll report is the layout's own (0, 0) and is skipped; a scroll that stays
        // clear of the end loads nothing.
        list.scrollBy(0, 100)
        list.scrollBy(0, 100)
        idle()
        assertFalse(fragment.loadingMore)
        assertNull(loading.view)

        list.scrollBy(0, 100 * 30)
        idle()
        assertTrue(fragment.loadingMore)
        assertNotNull("the loading footer is not on the list", loading.view?.parent)
        assertEquals(1, list.footerCount)
        assertNull(fragment.footerLoadMoreProxy.items[1].view?.parent)
    }
}
