/*
 * Backs a screen that creates a consultation ticket, exposing form state as a StateFlow and
 * one-off results through a SharedFlow. On creation it loads the available consultation types and
 * keeps any type passed in the route data at the front of the list. Submitting sends the form plus
 * the pass-through entries to the API. It then emits either a Jump to a URL carrying the form
 * values as query parameters or a ConsultationCreated event with the returned form and session
 * ids. Failures are shown in a tip dialog, and cancellation is silently ignored.
 */
package com.welbelix.supermancall.features.im_faq.create_consultation

import im.common.HttpApiBuilder
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welbelix.supermancall.common.extention.awaitThrow
import com.welbelix.supermancall.features.im_faq.RouteData
import consultation.create.api.ConsultationApi
import consultation.create.ui.event.ConsultationCreated
import consultation.create.ui.event.Jump
import consultation.create.ui.state.ConsultationType
import consultation.create.ui.state.CreateConsultationState
import app.ui.adapter.Payload
import im.common.ImHelper
import app.util3.AppUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateConsultationViewModel(
    val routeData: RouteData,
    private val passThroughData: List<CreateConsultationFragment.PassThroughData>?
): ViewModel() {

    /**
     * Built only when the route carries both an id and a text. If either is missing it is null, so
     * the form starts with no selection and an empty type list until the load in init finishes.
     */
    private val consultationType: ConsultationType? = run {

        val id = routeData.consultationTypeId
        val text = routeData.consultationTypeText

        if (id != null && text != null) {
            ConsultationType(id = id.toInt(), desc = text)
        } else null
    }

    /**
     * Seeding the list with the route type lets it be shown and selected before the network list
     * arrives.
     */
    val state = MutableStateFlow(
        CreateConsultationState(
        onLoading = false,
        isCompletingForm = consultationType != null,
        selectedConsultationType = consultationType,
        consultationType = if (consultationType != null) listOf(consultationType!!) else emptyList()
    )
    )

    /**
     * There is no replay or buffer, so emit waits for active collectors, and an event emitted
     * while none are collecting is dropped.
     */
    val eventFlow: MutableSharedFlow<Payload> = MutableSharedFlow()

    val apiService: ConsultationApi = HttpApiBuilder.create(
        ConsultationApi::class.java)

    init {
        viewModelScope.launch {
            try {
                //获取问题类型
                val typeList = apiService.queryConsultationTypes().awaitThrow().orEmpty().mapNotNullTo(ArrayList()) {
                    // Entries lacking either an id or a description are skipped instead of failing
                    // the whole load.
                    val id = it.questionType ?: return@mapNotNullTo null
                    val desc = it.questionTypeDesc ?: return@mapNotNullTo null
                    ConsultationType(
                        id = id,
                        desc = desc
                    )
                }

                //如果type列表为空，说明配置有问题
                if (typeList.isEmpty()) throw Exception("没有配置问题类型")

                //更新type列表
                consultationType?.let { i ->

                    typeList.removeIf { it ->
                        it.id == i.id && it.desc == i.desc
                    }
                    // A route type equal in both id and desc replaces its duplicate and moves to
                    // the front. For example, loaded [1 A, 2 B] with route (2, B) gives [2 B, 1
                    // A], while route (3, C) gives [3 C, 1 A, 2 B].
                    typeList.add(0, i)

                }

                // Only the list is replaced; the selection taken from the route stays as it was.
                state.update {
                    it.copy(
                        consultationType = typeList
                    )
                }
            }
            catch (_: CancellationException) {}
            catch (t: Throwable) {
                // An empty type list also lands here, through the exception thrown above.
                AppUtils.showTipDialog(
                    "问题类型获取失败：${t.message}"
                )
            }
        }
    }

    fun setLoading(
        b: Boolean
    ) {
        state.update {
            it.copy(
                isCompletingForm = b
            )
        }
    }

    fun submitConsultationForm(
        formState: CreateConsultationState,
        text: String
    ) {

        viewModelScope.launch {
            // onLoading is set before the try and cleared at the end, so it returns to false after
            // success and after any caught failure.
            state.update {
                it.copy(
                    onLoading = true
                )
            }

            // A missing selected type throws here and is reported through the dialog like any
            // other failure.
            try {

                //表单
                val formMap = mutableMapOf<String, Any?>(
                    "questionType" to formState.selectedConsultationType!!.id.toString(),
                    "questionContent" to text,
                    "llmSessionId" to routeData.llmConsultationId?.toString()
                )

                //passThroughData
                passThroughData?.forEach {
                    // Pass-through keys are applied after the fixed fields, so one with the same
                    // name overrides them. Null values, such as a missing llmConsultationId, are
                    // then dropped and the rest are sent as strings.
                    formMap[it.key] = it.value
                }

                //提交
                val result = apiService.submitConsultationForm(
                    formMap.filterValues { it != null }.mapValues { it.value.toString() }
                ).awaitThrow() ?: throw Exception("提交结果为空")

                val jumpUrl = result.jumpUrl
                // A non-empty jumpUrl takes priority, and the ids below are required only when
                // there is no jump.
                if (!jumpUrl.isNullOrEmpty()) {

                    //passThroughData
                    val paramMap = mutableMapOf<String, Any?>(
                        "consultationTypeId" to formState.selectedConsultationType!!.id,
                        "consultationTypeText" to formState.selectedConsultationType!!.desc,
                        "consultationDesc" to text
                    ).also {
                        // This uses the same override order as the submitted form: pass-through
                        // entries win over the three fixed parameters.
                        passThroughData?.forEach { i ->
                            it[i.key] = i.value
                        }
                    }

                    val jumpUrlWithParams = jumpUrl.appendQueryParams(
                        paramMap = paramMap
                    )

                    eventFlow.emit(
                        Jump(jumpUrlWithParams)
                    )

                }
                else {
                    // If either id is missing, the call aborts with an error dialog and emits no
                    // event.
                    val formId = result.questionFormId ?: throw Exception("questionFormId为空")
                    val sessionId = result.sessionId ?: throw Exception("sessionId为空")

                    eventFlow.emit(
                        ConsultationCreated(
                            consultationId = formId,
                            conversationId = sessionId,
                            consultationTypeStr = formState.selectedConsultationType!!.desc,
                            consultationDesc = text
                        )
                    )

                }
            }
            catch (_: CancellationException) {}
            catch (t: Throwable) {
                AppUtils.showTipDialog(
                    "咨询工单创建失败：${t.message}"
                )
            }

            state.update {
                it.copy(
                    onLoading = false
                )
            }
        }
    }


    private fun String.appendQueryParams(paramMap: Map<String, *>): String {
        val uri = Uri.parse(this)

        // 保留原有参数
        val paramsMap = mutableMapOf<String, String>()
        for (key in uri.queryParameterNames) {
            // getQueryParameter returns only the first value, so a repeated key collapses to a
            // single entry.
            paramsMap[key] = uri.getQueryParameter(key) ?: ""
        }

        // 合并新参数
        paramMap.forEach { (key, value) ->
            if (value != null) {
                paramsMap[key] = value.toString()
            }
        }

        // 重建URI
        val builder = uri.buildUpon().clearQuery()
        // appendQueryParameter encodes each key and value.
        for ((k, v) in paramsMap) {
            builder.appendQueryParameter(k, v)
        }

        return builder.build().toString()
    }
}
