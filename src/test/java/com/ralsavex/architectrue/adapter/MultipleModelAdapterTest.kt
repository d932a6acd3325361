package com.ralsavex.architectrue.adapter

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemModel
import app.ui.adapter.ViewState
import app.ui.adapter.view.EmptyItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MultipleModelAdapterTest {

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun withDelayedLoadingTheViewModelsLoadingShowsAfter350msThenItsContentReplacesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val viewModel = MultipleStateViewModel()
        val adapter = MultipleModelAdapter(
            coroutineScope = activity.lifecycleScope,
            stateHolderArg = viewModel,
            actionHandler = viewModel,
            stateChangePolicy = StateChangePolicy.DELAY_LOADING
        )
        list.adapter = adapter

        idle(300)
        assertEquals(0, adapter.itemCount)
        idle(100)
        assertEquals(listOf<ItemModel>(EmptyItem), adapter.stateModelDiffer.currentList)

        val rows = listOf(ItemModel(1), ItemModel(2))
        viewModel.state.value = ViewState.Success(rows)
        // Content may wait until the loading item has shown for 350 ms (wall clock), never longer;
        // the diff runs off the main thread.
        idle(400)
        val deadline = System.currentTimeMillis() + 5_000
        while (adapter.stateModelDiffer.currentList != rows && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle(20)
        }
        assertEquals(rows, adapter.stateModelDiffer.currentList)
    }
}
