/*
 * Builds the quick-reply panel: it finds the hosting activity, gets a QuickReplyViewModel scoped
 * to that activity, and returns a vertical RecyclerView. The RecyclerView's adapter maps
 * QuickReplyText and EmptyQuickReply models to their item views. Two coroutines in the lifecycle
 * scope then submit each emitted reply list to the adapter as a success state and show a toast for
 * each message event.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.quickreply.EmptyQuickReply
import app.chat.quickreply.QuickReplyText
import im.common.ImHelper
import app.im.ui.factory.ItemViewFactory
import app.ui.adapter.ViewState
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import kotlinx.coroutines.launch

class QuickReplyInputPanel : ItemViewFactory() {
    override fun createView(parent: ViewGroup, onSendTextMsg: (String) -> Unit): View {
        val context = parent.context

        // 获取 Activity Context 作为生命周期 Owner
        val activity = ImHelper.findComponentActivity(context) ?: return View(context)
        // Panels created in the same activity get the same ViewModel instance.
        val viewModel = ViewModelProvider(activity)[QuickReplyViewModel::class.java]
        val lifecycleOwner = parent.findViewTreeLifecycleOwner() ?: activity

        // 初始化 RecyclerView
        val rv = RecyclerView(context)
        val adapter = MultipleModelAdapter().apply {
            // 按模型类型分配 viewType，并注册对应的条目视图
            val textItemView = QuickReplyTextView(onSendTextMsg)
            // getOrPut keeps an existing type, so each class is registered once. With an empty
            // map, text becomes 1 and add becomes 2.
            val textType = viewTypeMap.getOrPut(QuickReplyText::class) { viewTypeMap.size + 1 }
            holderFactories.put(textType, textItemView)
            val addItemView = AddQuickReplyView()
            val addType = viewTypeMap.getOrPut(EmptyQuickReply::class) { viewTypeMap.size + 1 }
            holderFactories.put(addType, addItemView)
        }
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context)

        // Collection lasts until the owner's lifecycle scope is cancelled on destroy.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.replyFlow.collect { quickReplies ->
                adapter.stateModelDiffer.submitStrategy.submit(ViewState.Success(quickReplies))
            }
        }

        // 监听 Toast 事件
        lifecycleOwner.lifecycleScope.launch {
            viewModel.messageEvents.collect {
                ImHelper.showToast(it.first, it.second, 0)
            }
        }
        return rv
    }
}
