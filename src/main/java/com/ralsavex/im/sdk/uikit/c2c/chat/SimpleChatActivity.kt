/*
 * Opens a chat with one user whose id comes from the route parameter or else the intent extra, and
 * finishes at once if neither gives one. On first creation it installs an input panel fragment and
 * a message list fragment, each given that id, then offsets the header and shows the user's
 * nickname once it loads.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.R
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.msglist.ChatMsgListFragment
import com.ralsavex.im.sdk.uikit.databinding.ImUikitActivitySimpleChatBinding
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.zzrouter.annotation.RouteParam
import app.base.device.Registry
import im.common.ImHelper
import im.chat.page.CloseClickListener
import kotlinx.coroutines.launch

/**
 * 简单会话页
 */
@RouteParam
class SimpleChatActivity : BaseActivity() {
    @RouteParam(name = "chatUserid")
    private var chatUserid: Long? = null

    private val viewBinding by lazy {
        ImUikitActivitySimpleChatBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        val statusBarUtil = Registry.statusBarUtil
        statusBarUtil.setImmersiveStatusBar(this, true)
        var finalChatUserid = chatUserid
        if (finalChatUserid == null) {
            // The default -1 and zero are both refused, so only positive ids count; a missing
            // extra leaves the id null and the screen closes.
            intent.getLongExtra("chatUserid", -1).let { userid ->
                if (userid > 0) {
                    finalChatUserid = userid
                }
            }
        }
        if (finalChatUserid == null) {
            // The toast shows only when ImUiKit.debug is set, but finish and return always run.
            if (ImUiKit.debug) {
                ImHelper.showToast("缺少参数chatUserid", null, 0)
            }
            finish()
            return
        }
        // After recreation the fragment manager restores both fragments itself, so they are only
        // added without saved state; commitNow attaches them synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.msg_input_fragment_container,
                MsgInputPanelFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(
                            "ARG_PARCEL_DATA_KEY",
                            MsgInputPanelFragment.Companion.ExtraData(finalChatUserid)
                        )
                    }
                }
            )
                .replace(
                    R.id.msg_list_fragment_container,
                    ChatMsgListFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "ARG_PARCEL_DATA_KEY",
                                ChatMsgListFragment.Companion.ExtraData(finalChatUserid)
                            )
                        }
                    }
                )
                .commitNow()
        }
        // Padding by the status bar height keeps the header below the immersive status bar.
        viewBinding.headBar.setPadding(0, statusBarUtil.getStatusBarHeight(), 0, 0)
        // Cancelled with the activity; a failed lookup gives null and leaves the name unchanged.
        lifecycleScope.launch {
            val userInfo = UserRepository(remoteDataSource = ImUiKit.config.userRemoteDataSource)
                .getUserInfo(finalChatUserid).getOrNull()
            if (userInfo != null) {
                viewBinding.chatUserName.text = userInfo.nickName
            }
        }
        viewBinding.backIcon.setOnClickListener(CloseClickListener(this))
    }
}
