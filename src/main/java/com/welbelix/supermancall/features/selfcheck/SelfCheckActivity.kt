/*
 * Runs a nine-step phone self-check on a background thread and shows each step's pass or fail
 * state in a list, with a status image that changes with the overall state. startChecks either
 * stops a run in progress or resets the rows and starts a new worker thread that executes
 * runChecks. Each step calls postAndWait, which posts a progress update to the main-thread
 * handler, sleeps, and reports whether the run must end; setItemStatus then posts the step's
 * result. The worker and the main thread share the volatile cancelled and worker fields, and the
 * check against worker makes threads from earlier runs stop. The LiveData observer in initObserve
 * swaps Glide images as checkStatus and errorNum change, and RepairActionHandler turns a tapped
 * row's index into a settings screen, permission request or toast.
 */
package com.welbelix.supermancall.features.selfcheck

import android.Manifest
import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Movie
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.architecture.ui.page.BaseActivity
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R

import app.selfcheck.ui.actions.IndexCallback
import app.selfcheck.ui.actions.LatencyOkTextRunnable
import app.selfcheck.ui.actions.NetworkErrorTextRunnable
import app.selfcheck.ui.actions.VolumeOkTextRunnable
import app.selfcheck.ui.actions.VolumeErrorTextRunnable
import app.selfcheck.ui.actions.SelfCheckItemUpdateRunnable
import app.selfcheck.ui.actions.ProgressStatusPoster
import app.selfcheck.ui.actions.TimeDiffTask
import app.selfcheck.ui.actions.LocationPermissionCallback
import app.selfcheck.ui.actions.RecordPermissionCallback
import app.selfcheck.ui.actions.CameraPermissionCallback
import com.welbelix.zlj_permission.helper.AppPermissionDelegate
import com.kunminx.architecture.ui.page.DataBindingConfig
import app.util.common.ToastUtil
import app.selfcheck.ui.actions.KeepAliveSession
import app.device.system.state.location.LocationUtils
import app.log.AppLog
import com.bumptech.glide.Glide

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import java.util.Locale

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue

/**
 * 手机自检页
 */
@NBSInstrumented
class SelfCheckActivity : BaseActivity() {

    /**
     * Holds runChecks, which runs on the worker thread and reaches the activity only through its
     * non-private members; INDEX_OFFSET is added to each step number, so with 0 the steps fill
     * items 0 through 8 in order.
     */
    companion object {
        const val INDEX_OFFSET = 0

        // 检测项状态: 2 通过, 3 未通过
        @JvmStatic
        fun runChecks(activity: SelfCheckActivity) {
            // 电池优化
            if (activity.postAndWait(INDEX_OFFSET)) return
            ToastUtil.logger().d("chk", "**** 后台运行 ****")
            // Every step has the same shape: postAndWait returns true when the run is cancelled or
            // this thread is no longer the current worker, which ends the whole run; otherwise a
            // status is computed and setItemStatus posts it to the main thread.
            var activeStatus = SelfCheckStatus.CHECK_OK
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Passes if either the app is exempt from battery optimization or the keep-alive
            // service is running.
            if (!(powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                    || KeepAliveSession(activity).isEnabled())
            ) {
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET, activeStatus)

            // GPS定位
            if (activity.postAndWait(INDEX_OFFSET + 1)) return
            ToastUtil.logger().d("chk", "**** GPS定位 ****")
            // Starts as error and passes only when location services are on and the delegate
            // reports the location permissions as granted.
            activeStatus = SelfCheckStatus.CHECK_ERROR
            val locationFr =
                AppPermissionDelegate.createAppPermissionDelegate(activity).isPermissionGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            if (LocationUtils.isLocationEnabled(activity) && locationFr) {
                activeStatus = SelfCheckStatus.CHECK_OK
            }
            activity.setItemStatus(INDEX_OFFSET + 1, activeStatus)

            // 网络 ping
            if (activity.postAndWait(INDEX_OFFSET + 2)) return
            ToastUtil.logger().d("chk", "**** 网络 ****")
            // Fallback kept when ping fails, throws or prints no line with "avg"; since 460 is
            // above the 150 ms limit, the network step then fails.
            var ms = "460"
            var reader: BufferedReader? = null
            try {
                // One ping with a one-second deadline; its standard output is read line by line,
                // and every line is logged.
                val process = Runtime.getRuntime().exec("ping -c 1 -w 1 service.example")
                reader = BufferedReader(InputStreamReader(process.inputStream))
                while (true) {
                    val inputLine: String = reader.readLine() ?: break
                    if (inputLine.lowercase(Locale.ROOT).contains("avg")) {
                        // Takes the integer part of the second slash-separated value after "=".
                        // For "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms", middle is
                        // the slash after 12.345, end is the dot in 23.456, and ms becomes "23".
                        // Any exception here is caught below and leaves ms at its last value.
                        val start = inputLine.indexOf("=")
                        val middle = inputLine.indexOf("/", start)
                        val end = inputLine.indexOf(".", middle)
                        ms = inputLine.substring(middle + 1, end)
                    }
                    ToastUtil.logger().d("chk", inputLine)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            val avgMs = ms.toInt()
            // The ping can block for about a second, so the thread checks again that it is still
            // the current worker before posting anything; a thread from an earlier run stops here.
            if (Thread.currentThread() !== activity.worker) return

            // 150 ms or less passes. For example, avg 23 posts the OK text, and the 460 fallback
            // posts the error text and fails.
            if (avgMs <= 150) {
                activeStatus = SelfCheckStatus.CHECK_OK
                activity.handler.post(LatencyOkTextRunnable(activity, avgMs))
            } else {
                activity.handler.post(NetworkErrorTextRunnable(activity, avgMs))
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET + 2, activeStatus)

            // 声音
            if (activity.postAndWait(INDEX_OFFSET + 3)) return
            ToastUtil.logger().d("chk", "**** 铃声 ****")
            activeStatus = SelfCheckStatus.CHECK_OK
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
            val cur = audioManager.getStreamVolume(AudioManager.STREAM_RING)
            ToastUtil.logger().d("chk-ring", "最大$max  现在$cur")
            // Ring volume as a truncated integer percentage of the stream maximum. For example,
            // max 7 and cur 3 give 42, which fails; cur 4 gives 57, which passes. Testing max ==
            // cur first makes a maximum of 0 give 100 instead of dividing zero by zero.
            val percent = if (max == cur) 100 else (cur.toDouble() / max * 100).toInt()

            if (percent >= 50) {
                activity.handler.post(VolumeOkTextRunnable(activity, percent))
            } else {
                activity.handler.post(VolumeErrorTextRunnable(activity, percent))
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET + 3, activeStatus)

            // 通知
            if (activity.postAndWait(INDEX_OFFSET + 4)) return
            ToastUtil.logger().d("chk", "**** 通知 ****")
            activeStatus = SelfCheckStatus.CHECK_OK
            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(activity)
            // Fails when the app's notifications are turned off.
            if (!notificationManager.areNotificationsEnabled()) {
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET + 4, activeStatus)

            // 震动
            if (activity.postAndWait(INDEX_OFFSET + 5)) return
            ToastUtil.logger().d("chk", "**** 震动 ****")
            activeStatus = SelfCheckStatus.CHECK_OK
            val vibrator: Vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Fails only on hardware with no vibrator.
            if (!vibrator.hasVibrator()) {
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET + 5, activeStatus)

            // 录音
            if (activity.postAndWait(INDEX_OFFSET + 6)) return
            ToastUtil.logger().d("chk", "**** 录音 ****")
            activeStatus = SelfCheckStatus.CHECK_OK
            // Recording and camera each pass only when the delegate reports that permission as
            // granted.
            if (!AppPermissionDelegate.createAppPermissionDelegate(activity).isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET + 6, activeStatus)

            // 相机
            if (activity.postAndWait(INDEX_OFFSET + 7)) return
            ToastUtil.logger().d("chk", "**** 相机 ****")
            activeStatus = SelfCheckStatus.CHECK_OK
            if (!AppPermissionDelegate.createAppPermissionDelegate(activity).isPermissionGranted(Manifest.permission.CAMERA)) {
                activeStatus = SelfCheckStatus.CHECK_ERROR
            }
            activity.setItemStatus(INDEX_OFFSET + 7, activeStatus)

            // 系统时间
            if (activity.postAndWait(INDEX_OFFSET + 8)) return
            ToastUtil.logger().d("chk", "**** 系统时间 ****")
            // 从相关网站获取网络时间：
            val systemTime = Ref.LongRef()
            // Ref.LongRef boxes both times so the same objects can be handed to TimeDiffTask,
            // which runs later on the main thread.
            val webTime = Ref.LongRef()
            try {
                val url = URL("https://service.example")
                val urlConnection: URLConnection = url.openConnection()
                // Ten-second connect and read timeouts limit how long this step can hold the
                // worker.
                urlConnection.connectTimeout = 10000
                urlConnection.readTimeout = 10000
                urlConnection.connect()
                // URLConnection.date is the Date response header in milliseconds, or 0 when the
                // header is missing; the local time is read right after it so both values are
                // taken close together.
                webTime.element = urlConnection.date
                systemTime.element = System.currentTimeMillis()
                ToastUtil.logger().d("chk", "系统时间: ${systemTime.element} -- 网络时间: ${webTime.element}")
            } catch (ex: Exception) {
                systemTime.element = System.currentTimeMillis()
                // On any failure, the web time is set 99999 ms behind the local clock, so the
                // difference is over the 10000 ms limit and the step fails.
                webTime.element = System.currentTimeMillis() - 99999
                ToastUtil.logger().d("chk", "获取系统时间报错")
                ex.printStackTrace()
            }
            // Both times must be positive, so a missing Date header (0) leaves item 8 without a
            // result. Cancellation and worker identity are checked again because the connection
            // may have taken several seconds.
            if (systemTime.element > 0 && webTime.element > 0 && !activity.cancelled
                && Thread.currentThread() === activity.worker
            ) {
                // Passes when the clocks differ by less than 10 seconds in either direction. For
                // example, local 1,000,000 and web 995,000 differ by 5,000 and pass; web 985,000
                // differs by 15,000, fails and posts TimeDiffTask with both values.
                activeStatus = if ((systemTime.element - webTime.element).absoluteValue < 10000L) {
                    SelfCheckStatus.CHECK_OK
                } else {
                    activity.handler.post(TimeDiffTask(activity, systemTime, webTime))
                    SelfCheckStatus.CHECK_ERROR
                }
                activity.setItemStatus(INDEX_OFFSET + 8, activeStatus)
            }
        }
    }

    lateinit var mState: SelfCheckActivityViewModel
    var recyclerView: RecyclerView? = null
    var statusImage: ImageView? = null
    @Volatile
    var cancelled = false
    /**
     * Thread of the latest run. After a stop and a new start, cancelled is false again, so an
     * older thread that is still sleeping is stopped only by comparing Thread.currentThread() with
     * this field.
     */
    @Volatile
    private var worker: Thread? = null
    /**
     * Every UI change from the worker goes through this main-looper handler, so updates run in the
     * order they are posted.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Pause in milliseconds before each step, which keeps each row's progress state visible; step
     * 8 uses 300 instead.
     */
    val stepDelay = 500L

    /**
     * The page's buttons: close, and start or stop the checks.
     */
    inner class ClickProxy {
        fun finish() = this@SelfCheckActivity.finish()

        /**
         * Works as a toggle: startChecks stops a run in progress and otherwise begins a new one.
         */
        fun start() = startChecks()
    }

    /**
     * Safe to call from the worker, because the row update is posted to the main looper rather
     * than applied directly.
     */
    @SuppressLint("WrongConstant")
    fun setItemStatus(index: Int, status: Int) {
        handler.post(SelfCheckItemUpdateRunnable(status, this, index))
    }

    // 整体状态: 1 检测中, -1 已停止
    fun updateCheckStatus(status: Int) {
        // Starting a run clears the ok and error counts; other states keep them.
        if (status == SelfCheckStatus.CHECK_RUNNING) {
            mState.beanLiveData.value?.okNum = 0
            mState.beanLiveData.value?.errorNum = 0
        }
        mState.beanLiveData.value?.checkStatus = status
        // Setting the same object again is what notifies the observer in initObserve, because
        // changing the fields alone triggers nothing; setValue requires the main thread.
        mState.beanLiveData.value = mState.beanLiveData.value
    }

    /**
     * Posted after a delay equal to anim3's duration once the first error appears, so the anim4
     * GIF follows anim3; every other state and onDestroy remove it.
     */
    val midAnimRunnable = object : Runnable {
        override fun run() {
            Glide.with(this@SelfCheckActivity)
                .asGif()
                .load(R.drawable.anim4)
                .placeholder(statusImage?.drawable)
                .into(statusImage!!)
        }
    }

    /**
     * Shows the first frame of anim4 as a still image; the CHECK_ERROR branch posts it so that it
     * waits for anim3 to finish.
     */
    val idleAnimRunnable = object : Runnable {
        override fun run() {
            Glide.with(this@SelfCheckActivity)
                .asBitmap()
                .load(R.drawable.anim4)
                .placeholder(statusImage?.drawable)
                .into(statusImage!!)
        }
    }

    /**
     * Binds the layout with mState as vm and a new ClickProxy as click; mState is lateinit, so
     * initViewModel must already have run.
     */
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(R.layout.activity_self_check, BR.vm, mState)
            .addBindingParam(BR.click, ClickProxy())

    override fun initViewModel() {
        mState = getActivityScopeViewModel(SelfCheckActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.log("onCreate调用了")
        super.onCreate(savedInstanceState)
        recyclerView = findViewById(R.id.recycler_view_self_check)
        statusImage = findViewById(R.id.image_status)
        // Nine rows, zero counts, stopped. This must be set before startChecks reads checkStatus
        // and before the observer needs a value.
        mState.beanLiveData.value = SelfCheckBean(9, 0, 0, SelfCheckStatus.CHECK_STOP)
        // RepairActionHandler receives this activity as its context, and its casts to Activity
        // depend on that.
        mState.adapter.set(SelfCheckListAdapter(RepairActionHandler(this), mState.itemList))
        recyclerView?.adapter = mState.adapter.get()
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // The first run starts automatically; an exception from decoding the animation or starting
        // the run shows a toast instead of failing onCreate.
        try {
            initObserve()
            startChecks()
        } catch (e: Exception) {
            ToastUtil.toast().show("检测异常")
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the worker at its next postAndWait or time check; only the two animation runnables
        // are removed from the handler.
        cancelled = true
        handler.removeCallbacks(midAnimRunnable)
        handler.removeCallbacks(idleAnimRunnable)
    }

    /**
     * 开始检查步骤
     */
    fun startChecks() {
        // Pressing during a run stops it: the worker sees cancelled at its next check, and every
        // row is set to CHECK_STOP through posted updates.
        if (mState.beanLiveData.value?.checkStatus == SelfCheckStatus.CHECK_RUNNING) {
            cancelled = true
            updateCheckStatus(SelfCheckStatus.CHECK_STOP)
            for (item in mState.itemList) {
                setItemStatus(item.index, SelfCheckStatus.CHECK_STOP)
            }
            return
        }
        // A new run clears cancelled; an older worker that is still alive is stopped by the
        // identity check against worker instead.
        cancelled = false
        updateCheckStatus(SelfCheckStatus.CHECK_RUNNING)
        for (item in mState.itemList) {
            // Resets every row on the main thread before the worker starts; itemList[item.index]
            // requires each item's index to equal its position in the list.
            mState.itemList[item.index].status = SelfCheckStatus.CHECK_STOP
            mState.adapter.get()?.notifyItemChanged(item.index)
        }
        // Created with start = false so that worker is assigned before the thread runs; otherwise
        // its first postAndWait could compare itself with a null or older worker and return at
        // once.
        worker = thread(start = false) {
            try {
                runChecks(this)
            } catch (e: Exception) {
                // An exception in any step ends this run quietly; the overall status is not
                // changed here.
                e.printStackTrace()
            }
        }
        worker?.start()
    }

    /**
     * Returns true when the caller must end the run. It checks for cancellation and a stale
     * thread, posts ProgressStatusPoster for the step, sleeps, and checks both conditions again,
     * because a stop or restart may arrive during the sleep.
     */
    fun postAndWait(offset: Int): Boolean {
        if (cancelled || Thread.currentThread() !== worker) return true
        handler.post(ProgressStatusPoster(this, offset))
        // Compares the raw offset, so with INDEX_OFFSET 0 the time step (item 8) waits 300 ms and
        // the others wait 500.
        Thread.sleep(if (offset == 8) {
            stepDelay - 200
        } else {
            stepDelay
        })
        // A stale thread returns without touching the UI, because the rows now belong to the newer
        // run.
        if (Thread.currentThread() !== worker) return true
        if (cancelled) {
            // Only a cancellation noticed after the sleep resets this step's row to CHECK_STOP.
            handler.post(SelfCheckItemUpdateRunnable(SelfCheckStatus.CHECK_STOP, this, offset))
            return true
        }
        return false
    }

    /**
     * 视图更新
     */
    @SuppressLint("ResourceType")
    fun initObserve() {
        // anim3 is decoded with Movie only to read its length in milliseconds, which sets when the
        // images that follow it appear.
        val movie = resources.openRawResource(R.drawable.anim3).use { Movie.decodeStream(it) }
        val duration = movie.duration().toLong()
        // The observer captures these locals, and they keep their values across calls:
        // isStartRunning starts anim2 once per run, isStartMid starts anim3 once at the first
        // error, and midStartTime records when that happened.
        var isStartMid = false
        var midStartTime = -1L
        var isStartRunning = false

        mState.beanLiveData.observe(this) {
            when (it.checkStatus) {
                SelfCheckStatus.CHECK_RUNNING -> {
                    handler.removeCallbacks(idleAnimRunnable)
                    if (!isStartRunning) {
                        isStartRunning = true
                        Glide.with(this)
                            .asGif()
                            .load(R.drawable.anim2)
                            .placeholder(statusImage?.drawable)
                            .into(statusImage!!)
                    }
                    // At the first error of a run, anim3 plays, and after its duration
                    // midAnimRunnable switches to the anim4 GIF.
                    if (!isStartMid && it.errorNum > 0) {
                        isStartMid = true
                        midStartTime = System.currentTimeMillis()
                        Glide.with(this)
                            .asGif()
                            .load(R.drawable.anim3)
                            .placeholder(statusImage?.drawable)
                            .into(statusImage!!)
                        handler.postDelayed(midAnimRunnable, duration)
                    }
                }
                // Finished without errors: shows the first frame of anim2 and cancels any pending
                // image switch.
                SelfCheckStatus.CHECK_OK -> {
                    isStartMid = false
                    isStartRunning = false
                    handler.removeCallbacks(midAnimRunnable)
                    handler.removeCallbacks(idleAnimRunnable)
                    Glide.with(this)
                        .asBitmap()
                        .load(R.drawable.anim2)
                        .placeholder(statusImage?.drawable)
                        .into(statusImage!!)
                }
                SelfCheckStatus.CHECK_ERROR -> {
                    isStartMid = false
                    isStartRunning = false
                    handler.removeCallbacks(midAnimRunnable)
                    handler.removeCallbacks(idleAnimRunnable)
                    // Despite its name, this is the time since anim3 started, and the idle image
                    // waits only for the rest of anim3. For example, duration 2000 and 1500
                    // elapsed post it in 500 ms; with midStartTime still -1 the elapsed time
                    // exceeds any duration, so it posts at once.
                    val halfOfDuration = System.currentTimeMillis() - midStartTime
                    if (halfOfDuration < duration) {
                        handler.postDelayed(idleAnimRunnable, duration - halfOfDuration)
                    } else {
                        handler.postDelayed(idleAnimRunnable, 0)
                    }
                }
                SelfCheckStatus.CHECK_STOP -> {
                    // 初始屏幕显示
                    isStartMid = false
                    isStartRunning = false
                    handler.removeCallbacks(midAnimRunnable)
                    handler.removeCallbacks(idleAnimRunnable)
                    // A stopped run shows a still of anim4 if any step failed, otherwise a still
                    // of anim2.
                    if (it.errorNum > 0) {
                        Glide.with(this)
                            .asBitmap()
                            .load(R.drawable.anim4)
                            .placeholder(statusImage?.drawable)
                            .into(statusImage!!)
                    } else {
                        Glide.with(this)
                            .asBitmap()
                            .load(R.drawable.anim2)
                            .placeholder(statusImage?.drawable)
                            .into(statusImage!!)
                    }
                }
            }
        }
    }

    /**
     * Turns a tapped row's index into a fix, and the numbers follow the step order in runChecks.
     * Index 0 opens the app's details, 1 opens location settings or requests permission, 2 and 3
     * show toasts, 4 opens notification settings, 6 and 7 request permissions, 5 and 8 open system
     * settings, and other indices do nothing.
     */
    class RepairActionHandler(val context: Context) : IndexCallback {
        override fun onIndexSelected(index: Int) {
            when (index) {
                0 -> {
                    try {
                        // If the details screen cannot be opened, this falls back to the general
                        // settings, and a toast reports when that fails too.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.parse("package:${context.packageName}")
                        context.startActivity(intent)
                        ToastUtil.toast().show("确保取消耗电电池优化")
                    } catch (ex: Exception) {
                        try {
                            openAppSettings()
                        } catch (ex: Exception) {
                            ToastUtil.toast().show("后台运行设置失败")
                        }
                    }
                }
                1 -> {
                    // Location services being off is handled first; the permission is requested
                    // only once services are on. The casts to Activity require the handler to be
                    // built with an Activity, as onCreate does.
                    if (!LocationUtils.isLocationEnabled(context)) {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } else if (!AppPermissionDelegate.createAppPermissionDelegate(context as Activity).isPermissionGranted(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        AppPermissionDelegate.createAppPermissionDelegate(context as Activity).requestPermissionOnce(
                            LocationPermissionCallback.INSTANCE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    }
                }
                2 -> {
                    ToastUtil.toast().show("当前网络环境延迟较高")
                }
                3 -> {
                    ToastUtil.toast().show("当前手机已静音或铃声音量低于50%")
                }
                4 -> {
                    // The action is set by its string, and the package is supplied under both the
                    // older extra keys and the android.provider keys so settings screens that read
                    // either can find it.
                    val intent = Intent()
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
                    context.startActivity(intent)
                }
                5 -> {
                    openAppSettings()
                }
                6 -> {
                    // The permission is requested only when the delegate reports it as not
                    // granted; otherwise tapping does nothing.
                    if (!(AppPermissionDelegate.createAppPermissionDelegate(context as Activity).isPermissionGranted(Manifest.permission.RECORD_AUDIO))) {
                        AppPermissionDelegate.createAppPermissionDelegate(context as Activity).requestPermissionOnce(
                            RecordPermissionCallback.INSTANCE,
                            Manifest.permission.RECORD_AUDIO
                        )
                    }
                }
                7 -> {
                    if (!(AppPermissionDelegate.createAppPermissionDelegate(context as Activity).isPermissionGranted(Manifest.permission.CAMERA))) {
                        AppPermissionDelegate.createAppPermissionDelegate(context as Activity).requestPermissionOnce(
                            CameraPermissionCallback.INSTANCE,
                            Manifest.permission.CAMERA
                        )
                    }
                }
                8 -> {
                    openAppSettings()
                }
            }
        }

        /**
         * Opens the top-level system settings; FLAG_ACTIVITY_NEW_TASK lets the start work even
         * when the context is not an Activity.
         */
        fun openAppSettings() {
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
