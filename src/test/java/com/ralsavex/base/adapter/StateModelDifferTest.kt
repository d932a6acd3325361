package com.ralsavex.base.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import com.ralsavex.architectrue.adapter.StateChangePolicy
import h.d0.d.action.Model
import h.d0.d.action.Result2
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test

class StateModelDifferTest {

    @Test
    fun aSuccessStateShowsItsLoadedList() {
        val differ = StateModelDiffer(MainScope(), object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        }, StateChangePolicy.IMMEDIATELY)
        val rows = listOf(Model(), Model())

        differ.strategy.onStateChanged(Result2.Success2(rows))

        assertEquals(rows, differ.currentList)
    }
}
