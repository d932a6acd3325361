/*
 * Exposes home-screen abilities to H5 pages in the web container: switching tabs, checking for
 * updates, starting a non-appointment check, opening or closing the drawer and switching role.
 * Each annotated method takes a typed WebViewJsRequest, acts on the host activity and answers
 * through respond, with code 0 for success and -1 for failure. Each up_ method first writes a
 * trace log through the Lego client and swallows any error from that step. Behaviour branches on
 * the host type: a MainActivity host goes through a lazily fetched NewMainActivityViewModel, a
 * HomeActivity host handles tab switches, and other hosts fall back to UpdateChecker or
 * UserManager.
 */
package com.welbelix.supermancall.features.webview.abilities

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.web.ability.PelvaVanAbility
import app.util3.AppUtils
import app.update.UpdateChecker
import app.lego.client.LegoInitializer
import app.platform.module.renew.NotifyCallback
import app.platform.module.renew.UpdateNotifier
import app.platform.module.renew.callback.impl.DefaultNotifyCallback
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.caller.RemoteCaller
import app.user.model.UserApi
import im.common.HttpApiBuilder
import com.welbelix.supermancall.core.user.Role
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.main.MainActivity
import com.welbelix.supermancall.features.main.NewMainActivityViewModel
import com.welbelix.supermancall.features.main.SwitchRoleDialog
import com.ralsavex.module.pelvavan.api.CSOperationResult
import com.ralsavex.module.pelvavan.api.CSParams
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanService
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import java.util.HashMap
import kotlinx.coroutines.launch

/**
 * 首页相关的H5能力：切换tab、检测更新、上门估价、侧边栏开关及切换角色
 */
@AbilityGroupForWeb
class HomeAbility : WebContainerAbility(){

    companion object {
        private const val TAG = "HomeAbility"
    }

    /**
     * Cached after the first successful lookup and reused by every later call on this ability
     * instance.
     */
    private var mMainState : NewMainActivityViewModel? = null

    /**
     * Returns null when there is no host activity; otherwise it fetches the view model scoped to
     * the host activity, so it works on the same state as the activity's own screens.
     */
    private fun getMainStateInfo(): NewMainActivityViewModel? {
        val activity = hostActivity ?: return null
        if (null == mMainState) {
            mMainState = ViewModelProvider(activity)[NewMainActivityViewModel::class.java]
        }
        return mMainState
    }

    /**
     * H5唤起首页切换tab
     */
    @AbilityMethodForWeb(SwitchHomeTabParams::class)
    fun switchHomeTab(req: WebViewJsRequest<SwitchHomeTabParams>) {
        val homeActivity = hostActivity
        // Only a HomeActivity host can switch tabs; switchTab reports false when the requested
        // type does not exist.
        if (homeActivity is HomeActivity) {
            val result = homeActivity.switchTab(req.param.type)
            if (result) {
                req?.respond(0, "切换成功", null)
            } else {
                req?.respond(-1, "切换失败，请检查对应type是否不存在", null)
            }
        } else {
            req?.respond(-1, "仅支持在首页调用", null)
        }
    }

    /**
     * 上报H5对应能力调用
     * @param req InvokeParam
     */
    @AbilityMethodForWeb(InvokeParam::class)
    fun up_checkUpdate(req: WebViewJsRequest<InvokeParam>) {
        //上报日志
        val data = req.param.toString()
        // The log entry carries the raw request params and a description of the ability being
        // called.
        val map = HashMap<String, String>()
        try {
            map["data"] = data
            map["description"] = "H5能力: 首页-检测更新"
            // When the Lego client is null, the log write is skipped without error.
            val legoClient = LegoInitializer.getInstance().client
            legoClient?.let {
                legoClient.writeLog("LegacyLegoTrace", "up_checkUpdate",null, map)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val activity = hostActivity
        // On MainActivity the update is loaded through the shared view model's repository instead
        // of UpdateChecker.
        if (activity is MainActivity) {
            val mainUpdate = getMainStateInfo()
            if (mainUpdate != null) {
                mainUpdate?.repository?.loadUpdateInfo()
            }
        } else {
            if (activity != null) {
                // Replaces the notifier's callback process-wide so that result code 2004 shows a
                // latest-version tip; other codes show nothing.
                UpdateNotifier.getInstance().callback = NotifyCallback {
                    if (it.code == 2004) {
                        AppUtils.showTipDialog("当前为最新版本")
                    }
                }
                // Puts back a DefaultNotifyCallback when the host is destroyed, so the custom
                // callback lasts only as long as this activity.
                activity!!.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        UpdateNotifier.getInstance().callback = DefaultNotifyCallback()
                    }
                })
                // Runs after the callback and observer are in place, so the check's result reaches
                // the custom callback.
                UpdateChecker.checkUpdate(UpdateChecker.DEFAULT, activity!!, 2)
            }
        }
        // Success is reported on every branch, including a null host, and before any update result
        // arrives.
        req?.respond(0, "success", null)
    }

    @AbilityMethodForWeb(param = PelvaVanAbility.CheckParam::class)
    fun up_startCheckNoAppointment(req: WebViewJsRequest<PelvaVanAbility.CheckParam>) {
        //上报日志
        val data = req.param.toString()
        val map = HashMap<String, String>()
        try {
            map["data"] = data
            map["description"] = "H5能力: 首页-上门模拟估价-非预约单"
            val legoClient = LegoInitializer.getInstance().client
            legoClient?.let {
                legoClient.writeLog("LegacyLegoTrace", "up_startCheckNoAppointment",null, map)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Without a host there is no scope to run the check in, so the request fails at once.
        val homeActivity = hostActivity ?: run {
            req?.respond(-1, "fail", null)
            return
        }
        // The response is sent only after startCheck finishes, and the work is cancelled if the
        // host's lifecycle ends first.
        homeActivity.lifecycleScope.launch {
            // Reads the current login snapshot; when no user is logged in, token, adminId and
            // adminName are passed as null.
            val userInfo = UserManager.loginState.value.userInfo
            val params = CSParams(
                t = "999",
                token = userInfo?.token,
                orderSourceId = "1",
                orderType = "2",
                orderNo = "",
                adminId = userInfo?.adminId?.toString(),
                adminName = userInfo?.adminName,
                bizCode = "1696051678585326338"
            )

            // The proxy gives null when no service is registered.
            val result: CSOperationResult? = RemoteCaller.getInstance().createProxy(MAPIPelvaVanService::class.java).startCheck(homeActivity, params)
            // A null result or one whose success is not true maps to -1, and result.message is
            // passed on even when it is null.
            req?.respond(if (result?.success == true) 0 else -1, result?.message, null)
        }
    }

    /**
     * 打开或者关闭侧边栏
     * @param req OpenDrawerParam
     */
    @AbilityMethodForWeb(OpenDrawerParam::class)
    fun up_switchDrawer(req: WebViewJsRequest<OpenDrawerParam>) {
        //上报日志
        val data = req.param.toString()
        val map = HashMap<String, String>()
        try {
            map["data"] = data
            map["description"] = "H5能力: 首页打开/关闭侧边栏"
            val legoClient = LegoInitializer.getInstance().client
            legoClient?.let {
                legoClient.writeLog("LegacyLegoTrace", "up_switchDrawer",null, map)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val activity = hostActivity
        if (activity is MainActivity) {
            // An open value of 1 opens the drawer and any other value closes it; a missing param
            // throws at the non-null assertion.
            val open = (req as WebViewJsRequest<OpenDrawerParam>).param!!.open
            // postValue hands the value to observers on the main thread, so this call can come
            // from any thread.
            getMainStateInfo()?.connected?.postValue(open == 1)
        }
        req?.respond(0, "success", null)
    }

    /**
     * 显示切换角色dialog
     * @param req InvokeParam
     */
    @AbilityMethodForWeb(InvokeParam::class)
    fun up_switchRole(req: WebViewJsRequest<InvokeParam>) {
        //上报日志
        val data = req.param.toString()
        val map = HashMap<String, String>()
        try {
            map["data"] = data
            map["description"] = "H5能力: 切换角色弹窗"
            val legoClient = LegoInitializer.getInstance().client
            legoClient?.let {
                legoClient.writeLog("LegacyLegoTrace", "up_switchRole",null, map)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val activity = hostActivity
        if (activity is MainActivity) {
            try {
                // A missing view model or missing user info ends the call with switchFail before
                // any dialog is shown.
                val info = getMainStateInfo() ?: run {
                    req?.respond(-1, "switchFail", null)
                    return
                }
                val result = info?.userInfo?.value ?: run {
                    req?.respond(-1, "switchFail", null)
                    return
                }
                // Keeps every role except the current one, comparing ids as strings; for example,
                // a current id of 3 with roles "3" and "4" leaves only "4".
                val roleList = result?.roles?.filter { x -> x.roleId != result?.currentRoleId.toString() }?.toList()
                val list = ArrayList<Role>()
                // A null roles list makes this assertion throw, and the catch below turns that
                // into a switchFail response.
                list.addAll(roleList!!)
                val dialog = SwitchRoleDialog.newInstance(list)
                dialog.show(activity.supportFragmentManager, "switch_role_dialog")
                // Set after show; on selection it shows loading, switches to the chosen role id (4
                // when the role or its id is null) and closes the drawer.
                dialog.onRoleSelected = { role ->
                    getMainStateInfo()?.loading?.postValue(true)
                    getMainStateInfo()?.repository?.switchRole(role?.roleId?.toInt() ?: 4)
                    getMainStateInfo()?.connected?.postValue(false)
                }
            } catch (e: Exception) {
                // Any failure responds with switchFail and returns, so the success response below
                // is not sent.
                e?.printStackTrace()
                req?.respond(-1, "switchFail", null)
                return
            }
        } else if (activity != null) {
            // Any other host delegates to UserManager inside its lifecycle scope, without waiting
            // for the outcome before responding.
            activity.lifecycleScope.launch { UserManager.switchRole(HttpApiBuilder.create(UserApi::class.java), activity, activity.lifecycleScope) }
        }
        // On MainActivity this success is sent once the dialog is shown, before the user has
        // picked a role.
        req?.respond(0, "success", null)
    }

    /**
     * H5传参数类
     */
    data class SwitchHomeTabParams(
            @AbilityRequiredFiled
            val type: String,
    ) : InvokeParam()

    /**
     * 侧边栏开关
     */
    data class OpenDrawerParam(
        @AbilityRequiredFiled
        val open: Int,
    ) : InvokeParam()
}
