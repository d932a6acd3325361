/*
 * Hosts a tab bar in which each tab shows a web page in its own BaseWebViewFragment. Tabs are
 * switched by hiding and showing fragments, so each page keeps its state. onCreate wires the tab
 * bar to switchTab, re-registers fragments restored by the fragment manager, and starts collectors
 * while resumed: tab lists from HomeViewModel, login changes from UserManager (which can rebuild
 * the fragments or hand off to MainActivity), and notices shown as dialogs. The fragments map,
 * currentTabId and tabs are shared by those collectors, switchTab and the back-key handler, and
 * switchTab only succeeds once tabs holds the requested id.
 */
package com.welbelix.supermancall.features.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.common.dialog.UnReadMessageDialog
import app.tab.model.SystemBarsPaddingListener
import app.tab.model.item.TabItemModel
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.GlobalInfoViewModel
import com.welbelix.supermancall.core.config.AppConfigManager
import com.welbelix.supermancall.core.monitor.system.checkSystemSettings
import com.welbelix.supermancall.core.update.AppUpdateManager
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.databinding.ActivityHomeBinding
import com.welbelix.supermancall.features.main.MainActivity
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import com.ralsavex.module.pelvavan.R
import app.util.common.ToastUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@NBSInstrumented
class HomeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any collector or switchTab call reads it.
     */
    private lateinit var binding: ActivityHomeBinding
    private val viewModel: HomeViewModel by viewModels()

    // 管理所有 Fragment
    private val fragments = mutableMapOf<String, BaseWebViewFragment>()
    /**
     * Id of the tab whose fragment is shown. Null means none is shown yet, so the next switchTab
     * never returns early.
     */
    private var currentTabId: String? = null
    /**
     * Latest list from tabsState. switchTab looks ids up here, so it returns false until the first
     * non-empty list arrives.
     */
    private var tabs: List<TabItemModel> = emptyList()

    /**
     * Only ACTION_DOWN of the back key is handled; the up event falls through to super. The
     * current tab's WebView history is tried first, and otherwise the app is sent to the home
     * screen instead of finishing this activity.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            val currentFragment = currentTabId?.let { fragments[it] }
            if (currentFragment != null) {
                currentFragment.getWebview()?.takeIf { it.canGoBack() }?.let {
                    currentFragment.getWebview()?.goBack()
                    return true
                }
            }

            // Launcher intent. If it cannot be started the error is only printed, and the key
            // still counts as consumed.
            val homeIntent = Intent().apply {
                action = Intent.ACTION_MAIN
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                addCategory(Intent.CATEGORY_HOME)
            }
            try {
                startActivity(homeIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@HomeActivity);
        super.onCreate(savedInstanceState)

        // 使应用界面沉浸到状态栏下面
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 给根布局添加WindowInsets监听器
        val rootView = findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, SystemBarsPaddingListener())

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every tab-bar selection goes through switchTab; the second callback argument is ignored.
        binding.tabs.setOnTabSelectedListener { item, _ -> switchTab(item.id) }

        // Fragments restored by the fragment manager are tracked by tag and hidden until a tab is
        // chosen.
        if (savedInstanceState != null) {
            val restoreTransaction = supportFragmentManager.beginTransaction()
            // switchTab adds fragments with the tab id as tag, so a restored fragment's tag maps
            // it back to its tab and switchTab reuses it instead of adding a duplicate.
            supportFragmentManager.fragments.filterIsInstance<BaseWebViewFragment>().forEach { restored ->
                restored.tag?.let { fragments[it] = restored }
                restoreTransaction.hide(restored)
            }
            restoreTransaction.commitAllowingStateLoss()
        }

        // 观察 ViewModel 状态
        lifecycleScope.launch {
            // The block restarts on every resume, so the latest tab list is collected again. The
            // early return in switchTab keeps a repeated id from committing a new transaction.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.tabsState.collectLatest { tabs ->
                        this@HomeActivity.tabs = tabs
                        binding.tabs.setTabs(tabs)
                        if (tabs.isNotEmpty()) {
                            // Keeps the selected tab across list updates, falling back to the
                            // first tab. Example: with tabs [a, b] and currentTabId null, a is
                            // shown. If currentTabId is not in the new list, switchTab returns
                            // false and nothing changes.
                            val initialTabId = currentTabId ?: tabs.first().id
                            switchTab(initialTabId)
                        }
                    }
                }
            }
        }

        // 登录
        lifecycleScope.launch {
            // Captured before collecting, so the first emission is compared with the user present
            // when the activity was created.
            var lastLoginUser: UserManager.UserInfo? = UserManager.loginState.value.userInfo
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                UserManager.loginState.collect { loginState ->
                    val userInfo = loginState.userInfo
                    if (userInfo != null) {
                        // Users with roleId 4 stay here; any other logged-in user opens
                        // MainActivity and this activity finishes.
                        if (userInfo.roleId == 4) {
                            // 避免重复加载，判断是否是一个新用户登录
                            // 登录的用户有变化
                            val needRefreshTabs =
                                lastLoginUser != null && lastLoginUser!!.uid != userInfo.uid
                            if (needRefreshTabs) {
                                // 移除旧的 fragments
                                if (fragments.isNotEmpty()) {
                                    val transaction = supportFragmentManager.beginTransaction()
                                    fragments.values.forEach {
                                        if (it.isAdded) {
                                            transaction.remove(it)
                                        }
                                    }
                                    // The map is cleared so that switchTab builds new fragments
                                    // instead of showing the removed ones.
                                    fragments.clear()
                                    transaction.commitAllowingStateLoss()
                                }

                                // 重置当前状态
                                val previousTabId = currentTabId
                                // Cleared so that switchTab does not return early for the same id.
                                // This switch uses the old tabs list, because loadTabs runs after
                                // it.
                                currentTabId = null
                                previousTabId?.let { switchTab(it) } // 切换到刷新前的 tab

                            }
                            // 启动一个新的协程来加载 Tabs
                            viewModel.loadTabs() // 显式调用加载
                        } else {
                            startActivity(Intent(this@HomeActivity, MainActivity::class.java))
                            this@HomeActivity.finish() // 结束当前的 Activity
                        }
                        // Updated after handling, so the next emission is compared with this user.
                        lastLoginUser = userInfo
                    } else {
                        // 防止用户未登录状态
                        launch {
                            // Login runs in a child coroutine, so the collect loop is not blocked
                            // while it runs.
                            UserManager.login(this@HomeActivity)
                        }
                    }
                }
            }
        }

        // 获取ViewModel
        val viewModel = ViewModelProvider(App.instance)[GlobalInfoViewModel::class.java]
        // viewModel here is the local GlobalInfoViewModel taken from App.instance, which shadows
        // the HomeViewModel property.
        lifecycleScope.launch {
            // Tied to RESUMED, so notices are handled only while the activity is in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.noticesFlow.collect {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            val bundle = Bundle()
                            bundle.putParcelable("notice", it)
                            val unReadMessageDialog = UnReadMessageDialog()
                            unReadMessageDialog.arguments = bundle
                            // The dialog tag is the notice message, so notices with the same
                            // message share a tag.
                            unReadMessageDialog.show(supportFragmentManager, it.message.toString())
                        }
                        // Emptying the flow after showing keeps the same notices from being shown
                        // again on the next resume.
                        viewModel.noticesFlow.update { emptyList() }
                    }
                }
            }
        }

        // 系统设置检测逻辑
        val sharedPreferences = ToastUtil.mmkv()
        // Read from the ToastUtil.mmkv() store; the default 0 marks a check that has never run.
        val lastCheckTime = sharedPreferences.getLong("lastSystemSettingCheckTime", 0L)
        val currentTime = System.currentTimeMillis()

        // 判断今天是否还未检测过
        val isFirstCheckOfTheDay = if (lastCheckTime == 0L) {
            true // 从未检查过，视为第一次检查
        } else {
            // Days are compared in the device's default time zone. The year is compared too
            // because DAY_OF_YEAR repeats each year. Example: a check at 23:50 and a start at
            // 00:10 the next day fall on different days, so the check runs.
            val calLast = java.util.Calendar.getInstance().apply { timeInMillis = lastCheckTime }
            val calCurr = java.util.Calendar.getInstance().apply { timeInMillis = currentTime }

            // 判断是否为同一年的同一天
            !(calLast.get(java.util.Calendar.YEAR) == calCurr.get(java.util.Calendar.YEAR) &&
                    calLast.get(java.util.Calendar.DAY_OF_YEAR) == calCurr.get(java.util.Calendar.DAY_OF_YEAR))
        }

        if (isFirstCheckOfTheDay) {
            checkSystemSettings(this@HomeActivity)
            // The time is saved only when the check has run.
            sharedPreferences.putLong("lastSystemSettingCheckTime", currentTime)
        }

        // 新版本升级更新逻辑
        val config = AppConfigManager.apolloAppConfigFlow.value
        // The config value is read once here and not collected, so later changes have no effect
        // until the next onCreate.
        if (config.useNewUpdate) {
            // 新版本更新
            AppUpdateManager.checkUpdate(this)
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only this activity's references are dropped; the fragments themselves stay with the fragment
     * manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
        currentTabId = null
    }

    /**
     * 切换 Tab，复用 WebView 并保留状态
     */
    fun switchTab(tabId: String): Boolean {
        // Selecting the current tab again counts as success without any transaction.
        if (currentTabId == tabId) return true // 避免重复切换

        // An unknown id returns false and leaves every field unchanged.
        val tab = tabs.firstOrNull { it.id == tabId } ?: return false

        // 获取或创建 Fragment
        val fragment = fragments[tabId] ?: run {
            // The tab URL is passed under "browserURL". The new fragment is put in the map before
            // the transaction, so it stays there even if the commit throws.
            val url = tab.url
            BaseWebViewFragment().also { newFragment ->
                newFragment.arguments = Bundle().apply {
                    putString("browserURL", url)
                }
                fragments[tabId] = newFragment
            }
        }

        return try {
            val transaction = supportFragmentManager.beginTransaction()
            // 隐藏当前 Fragment（不销毁）
            currentTabId?.let { prevTabId ->
                fragments[prevTabId]?.let { prevFragment ->
                    transaction.hide(prevFragment)
                }
            }
            // 显示或添加新 Fragment
            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                // The tab id is used as the tag, which the restore step in onCreate relies on.
                transaction.add(R.id.fragment_container, fragment, tabId)
            }
            // Commits even after the state has been saved, for example from a collector; such a
            // change may be missing from the saved state.
            transaction.commitAllowingStateLoss()
            // currentTabId and the tab-bar selection change only after a successful commit. On an
            // exception, false is returned and the previous id is kept.
            currentTabId = tabId
            binding.tabs.setSelectedTabById(tabId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * This and the lifecycle overrides below wrap the framework calls with instrumentation begin
     * and end hooks and add no other behaviour.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this@HomeActivity);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this@HomeActivity);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this@HomeActivity);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this@HomeActivity);
        super.onStop();
    }
}
