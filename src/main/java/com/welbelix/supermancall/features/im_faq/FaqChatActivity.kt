/*
 * Hosts an FAQ chat screen whose fragments follow the consultation state published by
 * FaqChatViewModel. onCreate inflates the layout, then two lifecycle-scoped coroutines collect the
 * connection status and the UI state. Each UI state emission adds the message list once a
 * consultation state exists, pushes any conversation ids to the shared view model, and fills the
 * consult container with either the consultation-creation fragment or the input panel, or empties
 * it. The end button asks for confirmation and acts only while the current state is
 * ConsultingState.
 */
package com.welbelix.supermancall.features.im_faq

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.commitNow
import androidx.lifecycle.lifecycleScope
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.databinding.ActivityFaqChatBinding
import com.welbelix.supermancall.features.im_faq.create_consultation.CreateConsultationFragment
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment
import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgListFragment
import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgListSharedViewModel
import com.ralsavex.zzrouter.annotation.Route
import com.ralsavex.zzrouter.annotation.RouteParam
import chat.message.storage.ResetConversationsAction
import app.base.device.Registry
import app.util3.AppUtils
import app.image.util.DialogHelper2
import app.im.faq.state.ConsultingState
import app.im.faq.state.IdleConsultationState
import app.im.faq.state.UnavailableState
import kotlinx.coroutines.launch

@Route(action = "jump", pageType = "faqChat", tradeLine = "im")
@RouteParam
internal class FaqChatActivity : BaseActivity() {

  /**
   * Built on first access by injecting the intent extras, then handed as-is to
   * CreateConsultationFragment.
   */
  private val routeData: RouteData by lazy { RouteData().apply { AppUtils.injectRouteParams(this, intent.extras) } }

  // 会话相关
  private val faqViewModel by viewModels<FaqChatViewModel>()

  /**
   * Scoped to this activity, so a fragment here that requests it from the activity gets this same
   * instance.
   */
  private val conversationMsgListSharedViewModel by viewModels<ConversationMsgListSharedViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = ActivityFaqChatBinding.inflate(layoutInflater)

    run {
      Registry.statusBarUtil.setImmersiveStatusBar(this, true)
      val fakeStatusBar = binding.fakeStatusBar
      // The immersive status bar lets content draw under the system bar, so this spacer is sized
      // to the status bar height to push the layout below it.
      fakeStatusBar.layoutParams = fakeStatusBar.layoutParams.apply {
        height = Registry.statusBarUtil.getStatusBarHeight()
      }
      setContentView(binding.root)
    }

    lifecycleScope.launch {
      ConnectionStatusRepository.connectionState.collect {
        // Shows the connection-lost banner whenever the reported state is offline.
        binding.connectionLost.visibility = if (it.online) View.GONE else View.VISIBLE
      }
    }
    lifecycleScope.launch {
      // uiState exposes a current value (it is read through .value below), so the latest state is
      // delivered first and then every later one.
      faqViewModel.uiState.collect { event ->
        if (event.consultationState != null &&
            supportFragmentManager.findFragmentById(binding.containerMsgList.id) == null) {
          // Runs only while the list container is empty, so later emissions never recreate the
          // list; commitNow makes the fragment exist before the next checks, and allowStateLoss
          // avoids a failure if state was already saved.
          supportFragmentManager.commitNow(allowStateLoss = true) {
            val extraData = ConversationMsgListFragment.Companion.ExtraData(emptyList(), FAQ_BIZ, true)
            val fragment: ConversationMsgListFragment = ConversationMsgListFragment().also {
              it.arguments = Bundle().apply { putParcelable("ARG_PARCEL_DATA_KEY", extraData) }
            }
            replace(binding.containerMsgList.id, fragment)
          }
        }
        if (event.conversationIds != null) {
          // A null id list means no reset is sent, so the list keeps its current conversations.
          conversationMsgListSharedViewModel.dispatch(ResetConversationsAction(event.conversationIds))
        }
        when (val consultationState = event.consultationState) {
          IdleConsultationState -> {
            // Skips the replace when CreateConsultationFragment is already shown, so repeated Idle
            // emissions keep its existing instance.
            if (supportFragmentManager.findFragmentById(binding.containerConsult.id).let {
                  it == null || it !is CreateConsultationFragment
                }) {
              // Forward every intent extra except the router's bus instance
              val extras = intent.extras
              // Each extra becomes a key plus toString() pair; for extras {orderId=42,
              // key_route_bus_instance=x} the result is [PassThroughData("orderId", "42")]. Null
              // values are dropped.
              val passThroughData = extras?.keySet()?.mapNotNull { key ->
                val dataValue = extras?.get(key)?.toString()
                if (key == "key_route_bus_instance" || key == null || dataValue == null) {
                  null
                } else {
                  CreateConsultationFragment.PassThroughData(key, dataValue)
                }
              }?.let { ArrayList(it) }
              supportFragmentManager.commitNow(allowStateLoss = true) {
                val fragment = CreateConsultationFragment().also {
                  it.arguments = Bundle().also { bundle ->
                    bundle.putParcelable("ROUTE_DATA_KEY", routeData)
                    if (passThroughData != null) {
                      bundle.putParcelableArrayList("PASS_THROUGH_DATA_KEY", passThroughData)
                    }
                  }
                }
                replace(binding.containerConsult.id, fragment)
              }
            }
            // Nothing is in progress yet, so there is no consultation to end.
            binding.endConsultation.visibility = View.GONE
          }

          is ConsultingState -> {
            if (supportFragmentManager.findFragmentById(binding.containerConsult.id).let {
                  it == null || it !is ConversationInputPanelFragment
                }) {
              supportFragmentManager.commitNow(allowStateLoss = true) {
                // The input panel is bound to the conversation id carried by the consulting state.
                val extraData = ConversationInputPanelFragment.Companion.ExtraData(consultationState.conversationId, FAQ_BIZ)
                val fragment = ConversationInputPanelFragment().also {
                  it.arguments = Bundle().apply { putParcelable("ARG_PARCEL_DATA_KEY", extraData) }
                }
                replace(binding.containerConsult.id, fragment)
              }
            }
            binding.endConsultation.visibility = View.VISIBLE
          }

          is UnavailableState -> {
            // Removes whatever occupies the consult container; the message list container is left
            // untouched.
            supportFragmentManager.findFragmentById(binding.containerConsult.id)?.also {
              supportFragmentManager.commitNow(allowStateLoss = true) {
                remove(it)
              }
            }
            binding.endConsultation.visibility = View.GONE
          }

          // No consultation state yet, so the containers and the end button stay as they are.
          null -> {}
        }
        // Busy indicator follows the loading flag on every emission, whatever the state.
        setOnBusy(event.onLoading)
      }
    }
    binding.closeBtn.setOnClickListener {
      finish()
    }
    binding.endConsultation.setOnClickListener {
      DialogHelper2.showConfirmDialog(this, null, "确认结束会话吗？", "取消", "确认", onConfirm = {
        when (val state = faqViewModel.uiState.value.consultationState) {
          is ConsultingState -> {
            faqViewModel.endConsultation(state)
          }

          else -> {}
        }
      }, cancelable = false)
    }
  }

  companion object {
    const val FAQ_BIZ = "C2BCustomerEngineer"

    /**
     * A companion initializer runs once per process, so these two items are appended to the shared
     * list only once, however many times the activity is opened.
     */
    init {

      val albumHelp = AlbumMsgType(App.getInstance())
      ConversationInputPanelFragment.sharedMoreTypeItems.add(albumHelp)

      val takePicHelp = TakePicMsgType(App.getInstance())
      ConversationInputPanelFragment.sharedMoreTypeItems.add(takePicHelp)
    }
  }


}
