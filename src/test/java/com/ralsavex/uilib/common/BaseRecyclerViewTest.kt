package com.ralsavex.uilib.common

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerViewTest {

    class Rows(var count: Int, val name: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "$name $position"
        }
        override fun getItemCount() = count
    }

    @Test
    fun aSecondAdapterReplacesTheFirstAndItsChangesReachTheList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = BaseRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.setAdapter(Rows(1, "old"))
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        val rows = Rows(1, "new")
        list.setAdapter(rows)
        rows.count = 2
        rows.notifyItemInserted(1)
        shadowOf(Looper.getMainLooper()).idle()

        val texts = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("new 0", "new 1"), texts)
    }
}
