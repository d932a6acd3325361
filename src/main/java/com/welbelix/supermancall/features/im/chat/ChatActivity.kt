/*
 * Opens a one-to-one chat screen for the user named by the route parameter chatUserid. It builds
 * the user and order repositories, hands them to ChatViewModel through a factory, and places the
 * message list fragment and, unless hidden, the input panel fragment. Each ChatState from the
 * ViewModel sets the title text and shows or hides the pickup order card. When the card turns from
 * hidden to visible, an UploadStateCompleted event is dispatched to the activity-scoped
 * ChatMsgSharedViewModel.
 */
package com.welbelix.supermancall.features.im.chat

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.welbelix.supermancall.R
import com.welbelix.supermancall.databinding.ActivityChatBinding
import com.welbelix.supermancall.features.im.UserRetrofitRemoteDataSource
import com.welbelix.supermancall.features.im.chat.order.OrderRepository
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.im.sdk.uikit.c2c.chat.ChatMsgSharedViewModel
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.msglist.ChatMsgListFragment
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.zzrouter.annotation.Route
import com.ralsavex.zzrouter.annotation.RouteParam
import im.chat.page.UploadStateCompleted
import app.base.device.Registry
import kotlinx.coroutines.launch

@Route(
    pageType = "chat",
    tradeLine = "im",
    action = "jump"
)
@RouteParam
class ChatActivity : BaseActivity() {

    @RouteParam(name = "chatUserid")
    var chatUserid: Long? = null

    // 为 "1" 时隐藏输入面板
    @RouteParam(name = "hideInputPanel")
    var hideInputPanel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing can be loaded without a chat user id, so the screen shows a toast and closes
        // before inflating any layout; the later !! uses depend on this early return.
        if (chatUserid == null) {
            Toast.makeText(this, "缺少参数chatUserid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Create view binding
        val viewBinding = ActivityChatBinding.inflate(layoutInflater)

        // Set status bar placeholder height
        Registry.statusBarUtil.setImmersiveStatusBar(this, true)
        // The fake status bar view is sized to the status bar height so that content starts below
        // the bar once immersive mode lets the layout draw under it.
        viewBinding.fakeStatusBar.layoutParams =
            (viewBinding.fakeStatusBar.layoutParams as ViewGroup.LayoutParams).apply {
                height = Registry.statusBarUtil.statusBarHeight
            }
        setContentView(viewBinding.root)

        val userRemoteDataSource =
            UserRetrofitRemoteDataSource()
        val userRepository = UserRepository(remoteDataSource = userRemoteDataSource)
        val orderRepository = OrderRepository()
        val viewModelFactory = ChatViewModelFactory(chatUserid!!, userRepository, orderRepository)
        // A factory is needed because ChatViewModel takes constructor arguments; ViewModelProvider
        // calls it only when no instance exists yet, so the repositories built above are used only
        // on first creation.
        val viewModel = ViewModelProvider(this, viewModelFactory)[ChatViewModel::class.java]

        // The default factory with the activity as owner makes this instance activity-scoped.
        val chatMsgSharedViewModel = ViewModelProvider(this)[ChatMsgSharedViewModel::class.java]

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them itself, and replacing again would rebuild them.
        if (savedInstanceState == null) {
            // commitNow runs the transaction synchronously, so both fragments are attached before
            // state collection starts below.
            supportFragmentManager.beginTransaction().apply {
                val extraData = ChatMsgListFragment.Companion.ExtraData(
                    chatUserid!!
                )
                replace(
                    R.id.fragment_container_msg_list,
                    ChatMsgListFragment().apply {
                        arguments = Bundle().apply { putParcelable("ARG_PARCEL_DATA_KEY", extraData) }
                    }
                )
                // Any value other than "1", including null, shows the input panel.
                if (hideInputPanel != "1") {
                    val inputPanelExtraData = MsgInputPanelFragment.Companion.ExtraData(
                        chatUserid!!
                    )
                    replace(
                        R.id.fragment_container_msg_input_panel,
                        MsgInputPanelFragment().apply {
                            arguments =
                                Bundle().apply { putParcelable("ARG_PARCEL_DATA_KEY", inputPanelExtraData) }
                        }
                    )
                }
            }.commitNow()
        }

        // Collects every ChatState for as long as the activity's lifecycleScope lives.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                viewBinding.textView.text = state.chatUserName

                // This is read before visibility is updated, so it records whether the card was
                // hidden (GONE or INVISIBLE) before this state. For example, an empty list makes
                // the card GONE; the next non-empty list gives true and dispatches; a further
                // non-empty list gives false and does not.
                val orderInfoViewVisibleChanged = viewBinding.homePickupOrderInfo.visibility != View.VISIBLE
                viewBinding.homePickupOrderInfo.visibility =
                    if (state.homePickupOrderInfoList.isNotEmpty()) View.VISIBLE else View.GONE
                if (viewBinding.homePickupOrderInfo.visibility == View.VISIBLE) {
                    viewBinding.homePickupOrderInfo.setData(state.homePickupOrderInfoList)
                    // 只有订单卡片数据刷新且原来不是VISIBLE才发送
                    if (orderInfoViewVisibleChanged) {
                        // This fires once for each change from hidden to visible, not on every
                        // data refresh.
                        chatMsgSharedViewModel.dispatch(UploadStateCompleted)
                    }
                }
            }
        }

        viewBinding.btnBack.setOnClickListener {
            finish()
        }
    }
}
