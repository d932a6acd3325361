/*
 * Keeps the signed-in user's session in a process-wide state flow, rebuilt at startup from MMKV
 * keys read through ToastUtil.mmkv(). login() suspends its caller, opening LoginActivity when
 * there is no session and parking the continuation in loginWaiters until it is cancelled.
 * switchRole() fetches the user's other roles, shows a picker dialog and stores the chosen role
 * through updateRoleId(). logout() and updateRoleId() change storage first and then the flow.
 */
package com.welbelix.supermancall.core.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.util.common.ToastUtil
import app.user.model.UserApi
import app.util3.AppUtils
import com.welbelix.supermancall.common.extention.await
import com.welbelix.supermancall.features.login.LoginActivity
import com.welbelix.supermancall.features.main.SwitchRoleDialog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

object UserManager {
    /**
     * Gives Java callers a static field, UserManager.instance, for the singleton.
     */
    @JvmField
    val instance = this

    data class UserInfo(
        val token: String,
        val ppu: String,
        val uid: Long,
        val roleId: Int,
        val adminId: Int,
        val adminName : String
    )

    data class LoginState(
        val userInfo: UserInfo? = null
    ) {
        /**
         * Set in the body rather than the constructor, so it is left out of equals and copy's
         * parameters, but every copy() runs the body again and recomputes it.
         */
        val loggedIn: Boolean = userInfo != null
    }

    val loginStateFlow = MutableStateFlow(
        LoginState(
            userInfo = let {
                val token = ToastUtil.mmkv().getString("token",null)
                val ppu = ToastUtil.mmkv().getString("ppu",null)
                val uid = ToastUtil.mmkv().getLong("uid",-1)
                val roleId = ToastUtil.mmkv().getInt("key_role_id",-1)
                // An admin id below 10 falls back to the value stored as a string
                val adminId = ToastUtil.mmkv().getInt("admin_id",-1).let { id ->
                    if (id < 10){
                        // For example, a stored int of 3 or a missing -1 leads to reading the
                        // string key: "42" gives 42, while a non-numeric string gives -1 and fails
                        // the check below.
                        ToastUtil.mmkv().getString("admin_id","-1").toIntOrNull()?:-1
                    }else{
                        id
                    }
                }
                val adminName = ToastUtil.mmkv().getString("admin_name",null)
                // Any missing or non-positive value voids the whole session; an absent uid reads
                // as -1 and yields a null userInfo, so loggedIn starts false.
                if (token.isNullOrEmpty()
                    || ppu.isNullOrEmpty()
                    || uid<=0
                    || roleId<=0
                    || adminId<=0
                    || adminName.isNullOrEmpty()){
                    null
                }else{
                    UserInfo(
                        token = token,
                        ppu = ppu,
                        uid = uid,
                        roleId = roleId,
                        adminId = adminId,
                        adminName = adminName
                    )
                }
            }
        )
    )

    val loginState: StateFlow<LoginState> = loginStateFlow

    // Continuations suspended in login() until the user has logged in
    val loginWaiters = CopyOnWriteArrayList<CancellableContinuation<Boolean>>()

    suspend fun login(context: Context): Boolean = suspendCancellableCoroutine { cont ->
        if (loginState.value.loggedIn) {
            cont.resume(true)
        } else {
            // Launched in the caller's context on the main dispatcher; Main.immediate starts the
            // activity at once when the caller is already on the main thread.
            CoroutineScope(cont.context).launch(Dispatchers.Main.immediate) {
                context.startActivity(Intent(context, LoginActivity::class.java))
            }
            loginWaiters.add(cont)
            cont.invokeOnCancellation {
                loginWaiters.remove(cont)
            }
        }
    }

    suspend fun switchRole(
        userApiService: UserApi,
        fragmentActivity: FragmentActivity,
        lifecycleScope: LifecycleCoroutineScope,
    ) {
        // Null when logged out, in which case the filter keeps every role.
        val roleId = loginState.value.userInfo?.roleId?.toString()
        val roles = userApiService.getUserCenterUserInfo().await()?.roles?.filter {
            it.roleId != roleId
        }
        if (!roles.isNullOrEmpty()){
            val dialog = SwitchRoleDialog.newInstance(ArrayList(roles))
            dialog.onRoleSelected = { role ->
                lifecycleScope.launch {
                    // A null role id is sent as 4; only a non-null roleId in the response updates
                    // state and shows the tip.
                    userApiService.switchRole(role.roleId?.toInt()?:4).await()?.roleId?.also {
                        updateRoleId(it)
                        AppUtils.showTipDialog("角色切换成功")
                    }
                }
            }
            dialog.show(fragmentActivity.supportFragmentManager, "switch_role_dialog")
        }
    }

    fun logout(): Boolean {
        try {
            ToastUtil.mmkv().run {
                remove("token")
                remove("key_role_id")
                remove("ppu")
                remove("uid")
                remove("admin_id")
                remove("admin_name")
            }
            // Reached only after every removal succeeds; an exception from storage skips it, so
            // the flow stays logged in while the method returns false.
            loginStateFlow.update { it.copy(userInfo = null) }
            return true
        }catch (e: Exception){
             e.printStackTrace()
            return false
        }
    }

    fun updateRoleId(roleId:Int){
        ToastUtil.mmkv().putInt("key_role_id",roleId)
        // With no session, userInfo stays null and the flow value is unchanged, though the role id
        // has already been written to storage.
        loginStateFlow.update {
            LoginState(it.userInfo?.copy(
                roleId = roleId
            ))
        }
    }
}
