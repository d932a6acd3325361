/*
 * Shows a screen listing FAQ chat conversations. It takes a routed string of conversation ids,
 * turns on an immersive status bar with a spacer view sized to match it, and places a
 * ConversationMsgListFragment into the frame layout. Tapping the image view closes the screen.
 */
package com.welbelix.supermancall.features.im_faq

import android.os.Bundle
import androidx.core.view.updateLayoutParams
import com.welbelix.supermancall.R
import com.welbelix.supermancall.databinding.ActivityFaqChatLogsBinding
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgListFragment
import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgListFragment.Companion.ExtraData
import com.ralsavex.zzrouter.annotation.Route
import com.ralsavex.zzrouter.annotation.RouteParam
import app.base.device.Registry

@Route(action = "jump", pageType = "faqChatLogs", tradeLine = "im")
@RouteParam
class FaqChatLogsActivity : BaseActivity() {

    companion object {
        const val FAQ_BIZ = "C2BCustomerEngineer"
    }

    @RouteParam(name = "conversationIdList")
    var conversationIdList: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFaqChatLogsBinding.inflate(layoutInflater, null, false)
        val statusBarUtil = Registry.statusBarUtil
        statusBarUtil.setImmersiveStatusBar(this, true)
        // The spacer takes the status bar's height, so content starts below the bar that the
        // immersive mode draws over.
        binding.fakeStatusBar.updateLayoutParams {
            this.height = statusBarUtil.getStatusBarHeight()
        }
        setContentView(binding.root)
        // Conversation ids arrive as one "&"-separated string; entries that are not numbers are skipped
        val list = conversationIdList?.split("&")?.mapNotNull { it.toLongOrNull() }
        // A null parameter, or one in which no entry parses, adds no fragment and leaves the frame
        // empty.
        if (!list.isNullOrEmpty()) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.frameLayout)
            // After the activity is recreated, the restored fragment is kept rather than added a
            // second time.
            if (currentFragment == null) {
                supportFragmentManager.beginTransaction().apply {
                    val instance = ConversationMsgListFragment().apply {
                        // The list goes to ExtraData together with FAQ_BIZ and true.
                        arguments = Bundle().apply {
                            putParcelable(
                                "ARG_PARCEL_DATA_KEY",
                                ExtraData(list, FAQ_BIZ, true)
                            )
                        }
                    }
                    replace(R.id.frameLayout, instance)
                }.commitNowAllowingStateLoss()
            }
        }
        binding.imageView.setOnClickListener {
            finish()
        }
    }

}
