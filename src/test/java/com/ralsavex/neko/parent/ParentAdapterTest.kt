package com.ralsavex.neko.parent

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.neko.child.ChildAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParentAdapterTest {

    class NameHolder(view: TextView) : RecyclerView.ViewHolder(view)
    class PriceHolder(view: TextView) : RecyclerView.ViewHolder(view)

    class Names : ChildAdapter<NameHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NameHolder(TextView(parent.context))
        override fun onBindViewHolder(holder: NameHolder, position: Int) {
            (holder.itemView as TextView).text = "name $position"
        }
        override fun getItemCount() = 2
    }

    class Prices : ChildAdapter<PriceHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PriceHolder(TextView(parent.context))
        override fun onBindViewHolder(holder: PriceHolder, position: Int) {
            (holder.itemView as TextView).text = "price $position"
        }
        override fun getItemCount() = 2
    }

    @Test
    fun eachChildListCreatesAndBindsItsOwnRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = ParentAdapter().apply { childAdapters.add(Names()); childAdapters.add(Prices()) }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        val texts = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("name 0", "name 1", "price 0", "price 1"), texts)
    }
}
