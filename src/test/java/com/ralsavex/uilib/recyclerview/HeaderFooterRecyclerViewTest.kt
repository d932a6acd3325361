package com.ralsavex.uilib.recyclerview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeaderFooterRecyclerViewTest {
    /** A change the inner adapter notifies at its own position reaches its row, below the header; a null adapter clears the list. */
    @Test
    fun anInnerChangeUpdatesItsRowBelowTheHeaderAndANullAdapterClearsTheList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = mutableListOf("a", "b")
        val inner = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position]
            }
            override fun getItemCount() = items.size
        }
        val list = HeaderFooterRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.setAdapter(inner)
        list.getAdapter()!!.headerViews.add(TextView(activity).apply { text = "header" })
        fun layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 500, 1000)
        }
        layout()

        items[0] = "a2"
        inner.notifyItemChanged(0)
        layout()

        assertEquals("a2", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())

        // setAdapter(null) clears the list
        list.setAdapter(null)
        layout()
        assertEquals(0, list.childCount)
    }
}
