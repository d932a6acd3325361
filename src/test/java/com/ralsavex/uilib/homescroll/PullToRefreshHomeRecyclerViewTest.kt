package com.ralsavex.uilib.homescroll

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PullToRefreshHomeRecyclerViewTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private var pulledDown = 0

    private fun pullToRefreshList(): PullToRefreshHomeRecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ptr = PullToRefreshHomeRecyclerView(activity)
        val list = ptr.refreshableView
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "row $position"
            }
            override fun getItemCount() = 30
        }
        ptr.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<HomeRecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<HomeRecyclerView>) {
                pulledDown++
            }
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<HomeRecyclerView>) = Unit
        })
        activity.setContentView(ptr)
        idle()
        idle()
        assertTrue(ptr.headerSize > 0)
        assertTrue(ptr.isReadyForPullStart)
        return ptr
    }

    private fun PullToRefreshHomeRecyclerView.touch(action: Int, y: Float) = dispatchTouchEvent(
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100f, y, 0))

    @Test
    fun pullingTheListDownPastTheHeaderRefreshesOnceAndCompletingHidesTheHeader() {
        val ptr = pullToRefreshList()
        fun touch(action: Int, y: Float) = ptr.touch(action, y)
        touch(MotionEvent.ACTION_DOWN, 100f)
        // Past the touch slop the container takes the gesture; then half the finger travel pulls.
        touch(MotionEvent.ACTION_MOVE, 130f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        assertEquals(PullToRefreshBase.State.PULL_TO_REFRESH, ptr.state)
        touch(MotionEvent.ACTION_MOVE, 130f + 2 * ptr.headerSize + 20)
        assertEquals(PullToRefreshBase.State.RELEASE_TO_REFRESH, ptr.state)
        touch(MotionEvent.ACTION_UP, 130f + 2 * ptr.headerSize + 20)

        assertTrue(ptr.isRefreshing)
        assertEquals(1, pulledDown)
        idle(1000)
        assertEquals(-ptr.headerSize, ptr.scrollY)

        ptr.onRefreshComplete()
        idle(1000)
        assertFalse(ptr.isRefreshing)
        assertEquals(0, ptr.scrollY)
        assertEquals(1, pulledDown)
    }

    @Test
    fun aPullShorterThanTheHeaderSpringsBackWithoutRefreshing() {
        val ptr = pullToRefreshList()
        ptr.touch(MotionEvent.ACTION_DOWN, 100f)
        ptr.touch(MotionEvent.ACTION_MOVE, 130f)
        ptr.touch(MotionEvent.ACTION_MOVE, 130f + ptr.headerSize)
        assertEquals(PullToRefreshBase.State.PULL_TO_REFRESH, ptr.state)
        assertTrue(ptr.scrollY < 0)
        ptr.touch(MotionEvent.ACTION_UP, 130f + ptr.headerSize)
        idle(1000)

        assertFalse(ptr.isRefreshing)
        assertEquals(PullToRefreshBase.State.RESET, ptr.state)
        assertEquals(0, ptr.scrollY)
        assertEquals(0, pulledDown)
    }
}
