/*
 * Drives the consultation evaluation row. Tapping an option child selects it, and tapping the
 * title submits that choice with the typed comment in a background coroutine. The submit looks up
 * the consultation's question form id and posts the evaluation. On success it shows a toast and
 * hides the keyboard on the main thread, then waits two seconds and deletes the message.
 */
package com.welbelix.supermancall.features.im_faq

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.children
import app.im.faq.state.EvaluateMsg
import consultation.create.api.ConsultationApi
import im.common.ImHelper
import im.common.HttpApiBuilder
import app.ui.adapter.view.BindingItemDelegate
import com.welbelix.supermancall.common.extention.await
import com.welbelix.supermancall.databinding.ImUikitViewConsultationEvaluateBinding
import com.welbelix.supermancall.features.im_faq.data.EvaluateConsultationReq
import com.welbelix.supermancall.features.im_faq.data.GetConsultationInfoReq
import com.ralsavex.im.sdk.uikit.BizMsgRepository
import chat.message.storage.TipMsgAdapterRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class EvaluateViewBinder(
    inflater: (LayoutInflater, ViewGroup?, Boolean) -> ImUikitViewConsultationEvaluateBinding
) : BindingItemDelegate<EvaluateMsg, ImUikitViewConsultationEvaluateBinding>(inflater) {

    /**
     * Shared by all rows. Holds the most recently started submit.
     */
    var job: Job? = null

    /**
     * Holds the running submit for each message. The two-argument remove clears an entry only if
     * it still holds that same job, so a newer submit stays tracked.
     */
    private val rowJobs = ConcurrentHashMap<EvaluateMsg, Job>()

    override fun bind(view: ImUikitViewConsultationEvaluateBinding, model: EvaluateMsg) {
        view.commentInput.text.clear()

        view.startParentContainer.children.forEach { it.isSelected = false }

        // Kept per bind, so a rebound row starts with no choice, and title taps do nothing until
        // an option is clicked.
        var level: Int? = null

        view.startParentContainer.children.forEachIndexed { index, child ->
            child.setOnClickListener { clicked ->
                level = index
                view.startParentContainer.children.forEach { it.isSelected = it == clicked }
            }

        }

        view.titleText.setOnClickListener {
            val selected = level ?: return@setOnClickListener
            // A new tap cancels this message's earlier submit before it starts the next one.
            rowJobs[model]?.cancel()
            val started = GlobalScope.launch { submitAndDismiss(selected, view, model) }
            job = started
            rowJobs[model] = started
            started.invokeOnCompletion { rowJobs.remove(model, started) }
        }

    }

    suspend fun submitAndDismiss(level: Int?, binding: ImUikitViewConsultationEvaluateBinding,msg:EvaluateMsg) {
        // Map the tapped option index to the level code sent to the server
        val msgLevel = when (level) {
            // For example, index 0 sends 2 and index 3 sends 1, while null or any other index
            // sends 4.
            0 -> 2
            1 -> 0
            2 -> 3
            3 -> 1
            else -> 4
        }
        val succeeded = doEvaluate(msg.consultationId, msgLevel, binding.commentInput.text.toString())
        if (!succeeded) {
            ImHelper.showToast("提交失败", null, 1)
            return
        }


        // GlobalScope.launch runs on the default dispatcher, so the toast and keyboard work move
        // to the main thread.
        withContext(Dispatchers.Main) {
            onSubmitSucceeded(binding)
        }
        // Cancelling the job during this wait skips the deletion.
        delay(2000L)
        // Nothing is deleted if no adapter is registered for the message.
        TipMsgAdapterRegistry.findAdapter(msg)?.let { BizMsgRepository.deleteMessages<EvaluateMsg>(msg, it) }
    }

    private fun onSubmitSucceeded(binding: ImUikitViewConsultationEvaluateBinding) {
        ImHelper.showToast("提交成功", null, 1)

        val inputManager = binding.commentInput.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(binding.commentInput.windowToken, 0)
    }

    private suspend fun doEvaluate(consultationId: Long, level: Int, comment: String): Boolean {
        val hosAskRequest = HttpApiBuilder.create(ConsultationApi::class.java)

        // The info query must come first, because the evaluation request needs its question form
        // id.
        val queryDeferred = hosAskRequest.queryConsultationInfo(GetConsultationInfoReq(consultationId))
        val response = queryDeferred.await()
        response?.questionFormId?.let {
            val evaluateDeferred =
                hosAskRequest.evaluateConsultation(EvaluateConsultationReq(it.toLong(), level, comment))

            // Only an explicit true counts as success. A null or false result returns false, and
            // so does a missing response or form id.
            return evaluateDeferred.await() == true
        }

        return false
    }
}
