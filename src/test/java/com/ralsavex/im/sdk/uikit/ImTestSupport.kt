package com.ralsavex.im.sdk.uikit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.im.notify.ImEventRegistrar
import com.welbelix.supermancall.core.user.UserManager
import im.common.ImHelper
import im.login.LoginInfoManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import standin.im.ImServer
import java.time.Duration
import kotlinx.coroutines.job

/**
 * Runs the main looper one task at a time, as a running app delivers them (so a collector on another
 * thread sees each connection state and not only the last of a batch), until [condition] holds. The
 * clock moves on meanwhile at least as fast as real time (and by [step] a turn at least), as on a
 * device, even while main-thread tasks keep coming: the IM socket thread's delayed work (the logout's
 * close, the keep-alive) comes due in its own time however slowly a loaded machine runs each turn.
 */
fun waitFor(what: String, step: Duration = Duration.ofMillis(5), condition: () -> Boolean) {
    // Generous, as the machine's load makes a login slow at times
    val end = System.currentTimeMillis() + 20_000
    val main = shadowOf(Looper.getMainLooper())
    var last = System.nanoTime()
    while (!condition()) {
        if (!main.isIdle) main.runOneTask()
        val now = System.nanoTime()
        ShadowSystemClock.advanceBy(maxOf(step, Duration.ofNanos(now - last)))
        last = now
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(5)
    }
}

/**
 * Waits until the App's login-state collector has acted on the login state as it stands and the IM
 * logins and logouts it launched (in ImEventRegistrar.scope) have finished. The App collects the state
 * from its start: its first "logged out" would otherwise end a session a test opens through ImUiKit
 * itself, and a late call one that the test's user opens. A login that ran late may wait for an attempt's start or end that went
 * by (the state flow keeps only the latest state, and an attempt that fails at once leaves the state it
 * found): once IM has stood idle for 3 s it waits for nothing and is ended. One that never finishes
 * otherwise (after a failed test) is cancelled before this fails, so that it fails no later test.
 */
fun awaitLoginStateCollectors() {
    val launched = ImEventRegistrar.scope.coroutineContext.job
    runMainUpToNow()
    var busy = System.currentTimeMillis()
    try {
        waitFor("the login-state collectors' IM logins and logouts") {
            val state = ConnectionStatusRepository.connectionState.value
            if (state.online || state.connecting || LoginInfoManager.getInstance().loginInProgress) busy = System.currentTimeMillis()
            else if (System.currentTimeMillis() - busy > 3_000) launched.children.forEach { it.cancel() }
            launched.children.none { it.isActive }
        }
    } catch (e: AssertionError) {
        launched.children.forEach { it.cancel() }
        throw e
    }
}

/**
 * Runs at once what the main thread holds now, the collector's resumption among it (the main thread
 * is never idle in some runs, as an earlier test's thread keeps posting to it).
 */
private fun runMainUpToNow() {
    var reached = false
    Handler(Looper.getMainLooper()).post { reached = true }
    val end = System.currentTimeMillis() + 20_000
    while (!reached) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out running the main thread up to now")
        shadowOf(Looper.getMainLooper()).runOneTask()
    }
}

/**
 * The app's user logs in as the program has it (UserManager's login state, which App's start collects
 * into ImUiKit.login), with the debug kit's IM server setting naming the stand-in; once IM is online
 * [block] runs. The user then logs out (UserManager.logout), whatever happened, and IM's session has
 * to end with it, so that no test leaves a session to the next.
 */
fun withAppUser(im: ImServer, uid: Long, name: String, block: () -> Unit) {
    RuntimeEnvironment.getApplication().getSharedPreferences("im_server_prefs", Context.MODE_PRIVATE).edit()
        .putString("selected_server", "custom").putString("custom_host", im.host()).putInt("custom_port", im.port())
        .commit()
    awaitLoginStateCollectors()
    val run = runCatching {
        UserManager.loginStateFlow.value = UserManager.LoginState(UserManager.UserInfo("token-$uid", "ppu-$uid", uid, 4, 11, name))
        runMainUpToNow()
        runCatching { waitFor("IM online") { im.isOnline(uid) && ConnectionStatusRepository.connectionState.value.online } }.onFailure {
            throw AssertionError("$it (${ConnectionStatusRepository.connectionState.value}, on the server: ${im.isOnline(uid)}, " +
                "logging in: ${LoginInfoManager.getInstance().loginInProgress}, logins: ${ImEventRegistrar.scope.coroutineContext.job.children.count { j -> j.isActive }})")
        }
        block()
    }
    val loggedOut = UserManager.logout()
    val ended = runCatching {
        waitFor("IM session ended") { !im.isOnline(uid) && !ConnectionStatusRepository.connectionState.value.online }
        awaitLoginStateCollectors()
    }.recoverCatching {
        val state = "logout: $loggedOut, ${UserManager.loginState.value}, ${ConnectionStatusRepository.connectionState.value}, on the server: ${im.isOnline(uid)}"
        // Whatever is left ends here all the same, so that the next test starts without it
        ImEventRegistrar.scope.coroutineContext.job.children.forEach { job -> job.cancel() }
        ImHelper.getLoginProxy().cancel()
        waitFor("IM session ended after all") { !im.isOnline(uid) && !ConnectionStatusRepository.connectionState.value.online }
        throw AssertionError("$it ($state)")
    }
    ended.exceptionOrNull()?.let { e -> run.exceptionOrNull()?.addSuppressed(e) }
    run.getOrThrow()
    ended.getOrThrow()
}

/** The shown view under [root] whose text is [text]. */
fun findText(root: View?, text: String): View? = when {
    root == null || !root.isShown -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> root.children.firstNotNullOfOrNull { findText(it, text) }
    else -> null
}
