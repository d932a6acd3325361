/*
 * Forwards each contact-list ViewState to the web page over the bridge request it was created
 * with. Every state is mapped to a ContactListAbility result code and payload, then sent as a JSON
 * string.
 */
package com.ralsavex.im.sdk.uikit.webview.ability

import app.json.JsonUtils
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import app.ui.adapter.ViewState
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactState
import kotlinx.coroutines.flow.FlowCollector

class ContactStateCollector(private val req: WebViewJsRequest<WebInvokeParam>) :
    FlowCollector<ViewState<ContactState>> {

    override suspend fun emit(value: ViewState<ContactState>) {
        val code = when (value) {
            is ViewState.Idle -> ContactListAbility.CODE_FAIL
            is ViewState.Loading -> ContactListAbility.CODE_LOADING
            is ViewState.Empty -> ContactListAbility.CODE_SUCCESS
            is ViewState.Success -> ContactListAbility.CODE_SUCCESS
        }
        val data = when (value) {
            is ViewState.Idle -> null
            is ViewState.Loading -> null
            is ViewState.Empty -> ContactState(
                emptyList(),
                refreshing = false,
                hasMoreContact = false
            )

            is ViewState.Success -> value.data
        }

        // The outer response code is always 0; the real state code travels inside the JSON under
        // contactListStateJson, so Loading arrives as code 1 with no data.
        req.respondWithCode(
            0,
            "success",
            mapOf(
                "contactListStateJson" to JsonUtils.getGson().toJson(
                    ContactListAbility.CallbackData(
                        code,
                        data
                    )
                )
            )
        )
    }
}
