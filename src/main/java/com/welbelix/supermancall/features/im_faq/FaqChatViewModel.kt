/*
 * Drives the consultation chat screen. It asks the consultation API whether a new consultation can
 * start, loads recent conversation ids over the socket, and publishes both into uiState. On
 * creation it registers a conversation-end listener, runs a first check and clears temporary
 * messages. onCleared clears those messages again and unregisters the listener. A consultation can
 * end through endConsultation or through a matching end notification; either way the state is set
 * to idle and the check runs again, and its result then replaces that state. Tips, dividers and
 * evaluation cards are added to BizMsgRepository alongside these state changes.
 */
package com.welbelix.supermancall.features.im_faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import im.common.HttpApiBuilder
import app.util3.AppUtils
import h.d0.im.listener.base.KeyedValueSink
import app.im.faq.state.ConsultationState
import app.im.faq.state.ConsultingState
import app.im.faq.state.ConversationDividerMsg
import app.im.faq.state.ConversationTimeComparator
import app.im.faq.state.EvaluateMsg
import app.im.faq.state.FaqChatState
import app.im.faq.state.IdleConsultationState
import app.im.faq.state.TipMsg
import app.im.faq.state.UnavailableState
import consultation.create.api.ConsultationApi
import com.welbelix.supermancall.common.extention.awaitThrow
import com.welbelix.supermancall.features.im_faq.data.ConversationEndNotify
import com.welbelix.supermancall.features.im_faq.data.EndConsultationReq
import com.ralsavex.im.sdk.core.notify.universalnotify.UniversalNotifyManager
import com.ralsavex.im.sdk.uikit.BizMsgRepository
import com.ralsavex.im.sdk.uikit.conservation.SocketApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FaqChatViewModel : ViewModel() {
    private val api: ConsultationApi = HttpApiBuilder.create(ConsultationApi::class.java)
    private val socketApi: SocketApi = SocketApi("C2BCustomerEngineer")
    val uiState: MutableStateFlow<FaqChatState> = MutableStateFlow(FaqChatState(false, null, null))
    private val conversationEndListener = ConversationEndListener()

    /**
     * Acts only while the state is consulting and the notified sessionId equals the current
     * conversationId, so a null sessionId or the end of another conversation is ignored.
     */
    inner class ConversationEndListener : KeyedValueSink<ConversationEndNotify>() {
        override fun getKey(): String = "conversationEnd"

        override fun put(key: String?, data: ConversationEndNotify) {
            val curState = uiState.value.consultationState
            if (curState is ConsultingState) {
                if (data.sessionId?.equals(curState.conversationId) == true) {
                    uiState.update { prev -> prev.copy(consultationState = IdleConsultationState) }
                    checkCanCreateConsultation(false)
                }
            }
        }
    }

    private suspend fun getHistoryConversation(): List<Long> {
        // A failed request becomes null through getOrNull, so the caller gets an empty list
        // instead of an error; conversations without an id are dropped after sorting.
        val result = socketApi.getConversationList(40, Long.MAX_VALUE).getOrNull()
        return result?.conversation_list_info?.sortedWith(ConversationTimeComparator())?.mapNotNull { it.conversation_id }
            ?: emptyList()
    }

    /**
     * Each call launches its own coroutine, so overlapping calls can finish in any order and the
     * last to finish sets the state; firstCheck only controls the history divider.
     */
    fun checkCanCreateConsultation(firstCheck: Boolean = false) {
        viewModelScope.launch {
            // 检测是否可以创建咨询
            try {
                // A null result makes the !! below throw, which lands in the Throwable branch and
                // shows as unavailable.
                val result = api.checkCanCreateConsultation().awaitThrow()
                val history = getHistoryConversation()
                val consultationState = AppUtils.toConsultationState(result!!)
                uiState.update { curState ->
                    curState.copy(
                        conversationIds = history,
                        consultationState = consultationState
                    )
                }
                // The divider is added only on the first check and only when idle, marking where
                // earlier history ends.
                if (firstCheck && consultationState is IdleConsultationState) {
                    // 添加会话分隔卡片
                    BizMsgRepository.addBizMessage(
                        ConversationDividerMsg(
                            _time = System.currentTimeMillis(),
                            text = "以上是历史会话"
                        )
                    )
                }
                // Unavailability is also shown in the chat as a tip carrying the reason text.
                if (consultationState is UnavailableState){
                    BizMsgRepository.addBizMessage(
                        TipMsg(
                            _time = System.currentTimeMillis(),
                            text = consultationState.reason
                        )
                    )
                }
            } catch (ignored: CancellationException) {
                // 取消时忽略
            } catch (e: Throwable) {
                // Any other failure becomes UnavailableState whose text is a prefix plus the
                // exception's toString, so it includes the exception class as well as its message.
                uiState.update { curState -> curState.copy(consultationState = UnavailableState(buildString { append("网络异常："); append(e) })) }
            }
        }
    }

    /**
     * Precondition: consultationState must be a ConsultingState, otherwise the cast throws and the
     * error dialog is shown; onLoading stays true for the whole request.
     */
    fun endConsultation(consultationState: ConsultationState) {
        viewModelScope.launch {
            uiState.update { curState ->
                curState.copy(onLoading = true)
            }
            try {
                val result = api.endConsultation(EndConsultationReq(questionFormId = (consultationState as ConsultingState).counsellingId)).awaitThrow()
                // A false or null result leaves the state unchanged and adds no messages.
                if (result == true) {
                    uiState.update { curState -> curState.copy(consultationState = IdleConsultationState) }
                    // Idle is set first so the UI leaves the consulting state at once; the
                    // re-check then overwrites it with the server's current state.
                    checkCanCreateConsultation(false)

                    // Both cards go to the ended conversation: the evaluation request first, then
                    // the closing tip.
                    BizMsgRepository.run {
                        val convId = (consultationState as ConsultingState).conversationId
                        addBizMessage(
                            msg = EvaluateMsg(_time = System.currentTimeMillis(), consultationId = convId),
                            conversation = convId
                        )
                        addBizMessage(
                            msg = TipMsg(
                                _time = System.currentTimeMillis(),
                                text = "本次答疑已结束，感谢您的咨询~"
                            ),
                            conversation = convId
                        )
                    }
                }
            } catch (ignored: CancellationException) {
            } catch (e: Throwable) {
                AppUtils.showTipDialog(buildString { append("咨询工单创建失败："); append(e.message) })
            }
            // Reached after success, a caught failure or a swallowed cancellation, so the loading
            // flag is cleared in each of these cases.
            uiState.update { curState -> curState.copy(onLoading = false) }
        }
    }

    init {
        // Registered once per ViewModel instance and undone in onCleared.
        UniversalNotifyManager.instance.register(conversationEndListener)
        checkCanCreateConsultation(true)
        BizMsgRepository.deleteAllTempMessages()
    }

    override fun onCleared() {
        super.onCleared()
        BizMsgRepository.deleteAllTempMessages()
        // 注销会话结束监听
        val manager = UniversalNotifyManager.instance
        // Removes the listener from the callback list stored under the same key its getKey
        // returns; if no list exists for that key, nothing happens.
        manager.callbacks["conversationEnd"]?.remove(conversationEndListener)
    }

}
