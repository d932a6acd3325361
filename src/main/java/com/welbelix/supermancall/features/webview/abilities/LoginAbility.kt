/*
 * Handles web page calls for login-related actions: showing a forced update dialog, returning to
 * the home screen, and saving login data after a web login. Each method first sends a trace event
 * with its parameters, then acts, then answers the page with code 0 and "success" whether or not
 * the action ran. Saving login data writes the fields through ToastUtil, wakes coroutines parked
 * in UserManager.loginWaiters, then pushes a new LoginState to UserManager.loginStateFlow.
 */
package com.welbelix.supermancall.features.webview.abilities

import android.content.Intent
import android.net.Uri
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.data.bean.ForceUpdateInfo
import com.welbelix.supermancall.features.home.HomeActivity
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import kotlinx.coroutines.flow.update
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.util.common.ToastUtil
import app.image.util.DialogHelper2
import kotlin.coroutines.resume

/**
 * 登录相关
 */
@AbilityGroupForWeb
class LoginAbility: WebContainerAbility() {
    data class ForceUpdateParam(
        @AbilityRequiredFiled
        val tipsMsg: String,

        @AbilityRequiredFiled
        val downloadLink: String
    ): InvokeParam()

    /**
     * Login data accepted only when token, ppu and adminName are non-empty, roleId is zero or
     * more, and uid and adminId are positive.
     */
    data class LoginParam(
        @AbilityRequiredFiled
        val token: String,

        @AbilityRequiredFiled
        val roleId: Int,

        @AbilityRequiredFiled
        val ppu: String,

        @AbilityRequiredFiled
        val uid: Long,

        @AbilityRequiredFiled
        val adminId: Int,

        @AbilityRequiredFiled
        val adminName: String,
    ): InvokeParam()

    /**
     * The dialog's button opens the download link through ACTION_VIEW; any exception while
     * building or showing the dialog is printed and dropped, so the web request still gets its
     * reply.
     */
    private fun showForceUpdateDialog(info: ForceUpdateInfo) {
        try {
            DialogHelper2.showTitledDialog(
                hostActivity,
                "更新提示",
                info.tipsMsg ?: "",
                "下载更新",
                {
                    // A null link becomes an empty URI instead of throwing here.
                    val uri = Uri.parse(info.downloadLink ?: "")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    hostActivity?.startActivity(intent)
                },
                false
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Answers success even when the dialog was skipped, so the page cannot tell the two cases
     * apart from the reply.
     */
    @AbilityMethodForWeb(param = ForceUpdateParam::class)
    fun up_forceUpdate(req: WebViewJsRequest<ForceUpdateParam>) {
        val paramStr = req.param.toString()
        val extData = HashMap<String, String>()
        // Tracing sits inside runCatching so a failing trace client only prints a stack trace; a
        // null client skips the trace.
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 展示更新信息弹窗"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_forceUpdate", null, extData)
        }.onFailure { it.printStackTrace() }

        val tipsMsg = req.param.tipsMsg
        val downloadLink = req.param.downloadLink
        // For example, tipsMsg "New version" with an empty downloadLink shows nothing.
        if (tipsMsg.isNotEmpty() && downloadLink.isNotEmpty()) {
            showForceUpdateDialog(ForceUpdateInfo(tipsMsg, downloadLink))
        }

        req.respondWithCode(0, "success", null)
    }

    @AbilityMethodForWeb(
        param = InvokeParam::class
    )
    fun up_goMainPage(req: WebViewJsRequest<InvokeParam>) {
        val paramStr = req.param.toString()
        val extData = HashMap<String, String>()
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 跳转到APP首页"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_goMainPage", null, extData)
        }.onFailure { it.printStackTrace() }

        // hostActivity is read once so both calls act on the same instance; finish only schedules
        // the close, so that activity can still launch HomeActivity. With no host activity neither
        // step runs, yet the page is told success.
        val activity = hostActivity
        activity?.finish()
        activity?.startActivity(Intent(activity, HomeActivity::class.java))
        req.respondWithCode(0, "success", null)
    }

    @AbilityMethodForWeb(param = LoginParam::class)
    fun up_saveLoginInfo(req: WebViewJsRequest<LoginParam>) {
        // token 与 ppu 不写入埋点日志
        val paramStr = req.param.copy(token = "***", ppu = "***").toString()
        val extData = HashMap<String, String>()
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 登陆成功，保存登录信息"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_saveLoginInfo", null, extData
            )
        }.onFailure { it.printStackTrace() }

        val token = req.param.token
        val adminId = req.param.adminId
        val roleId = req.param.roleId
        val ppu = req.param.ppu
        val uid = req.param.uid
        val adminName = req.param.adminName

        // roleId 0 passes but uid 0 or adminId 0 does not: roleId 0, uid 12, adminId 3 is saved,
        // while adminId 0 skips saving, waking and the state push, and the reply is still success.
        if (token.isNotEmpty() &&
            roleId >= 0 &&
            ppu.isNotEmpty() &&
            uid > 0L &&
            adminId > 0 &&
            adminName.isNotEmpty()
        ) {
            val userInfo = when {
                token.isNotEmpty() && ppu.isNotEmpty() && uid > 0L && roleId >= 0
                && adminId > 0 && adminName.isNotEmpty() -> {
                    // Each field is written under its own key through ToastUtil before the
                    // in-memory UserInfo is built.
                    ToastUtil.getInstance().putString("token", token)
                    ToastUtil.getInstance().putInt("key_role_id", roleId)
                    ToastUtil.getInstance().putString("ppu", ppu)
                    ToastUtil.getInstance().putLong("uid", uid)
                    ToastUtil.getInstance().putInt("admin_id", adminId)
                    ToastUtil.getInstance().putString("admin_name", adminName)

                    UserManager.UserInfo(
                        token = token, ppu = ppu, uid = uid,
                        roleId = roleId, adminId = adminId,
                        adminName = adminName
                    )
                }
                else -> null
            }

            // 通知所有等待者
            if (userInfo != null) {
                // isActive is false for a continuation that was cancelled or already resumed, and
                // resuming an already resumed one throws IllegalStateException.
                UserManager.loginWaiters.forEach { cont ->
                    if (cont.isActive) cont.resume(true)
                }
                // Cleared after the loop rather than inside it, so the list is not changed
                // mid-iteration and a later login does not see the waiters woken here.
                UserManager.loginWaiters.clear()
            }

            // 推送登录状态
            UserManager.loginStateFlow.update { UserManager.LoginState(userInfo) }
        }
        req.respondWithCode(0, "success", null)
    }
}
