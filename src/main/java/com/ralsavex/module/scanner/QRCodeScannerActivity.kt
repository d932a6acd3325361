/*
 * Runs a portrait QR scan screen whose options come from intent extras read in onCreate, and acts
 * as the ScanView for a presenter that is built lazily from those extras and attached at the end
 * of onCreate. The presenter reports a decoded Result through onScanResult, which stores it and
 * finishes. finish then hides the keyboard and hands the text, or null, to
 * QRCodeScanner.deliverResult under callbackId. onResume, onPause and onDestroy start, stop and
 * release the finder frame animation that runs on the finder view's timer.
 */
package com.ralsavex.module.scanner

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.zxing.Result
import com.ralsavex.uilib.zxing.QRCodeFinderView

import app.scan.CloseScannerClickListener
import app.scan.FlashToggleClickListener
import app.scan.ManualInputClickListener
import app.scan.ScanPresenter
import app.scan.ScanView
import app.scan.ScannerStopClickListener
import app.util3.AppUtils
import app.common.lego.trace.TraceUtil
import app.startup.finder.FinderAnimTask

import java.util.Timer

class QRCodeScannerActivity : FragmentActivity(), ScanView {

    private lateinit var surfaceView: SurfaceView

    /**
     * 扫描区域
     */
    private lateinit var viewfinderView: QRCodeFinderView

    /**
     * Built on first access, so it captures from and zoom as they are then. Its first access is
     * attachView at the end of onCreate, after the extras are parsed. An earlier access would lock
     * in "0" and null. When a permission config extra is missing, a built-in default is used
     * instead.
     */
    val presenter: ScanPresenter by lazy {
        QRCodePresenter(
                (intent.extras?.getParcelable<QRCodeScanner.PermissionConf>("SCANNER_PARAM_PERMISSION_CONFIG_STORAGE")) ?: QRCodeScanner.PermissionConf("qrCodeScan", "扫描二维码", "我们需要您的“存储”权限，以便为您提供识别本地相册中二维码图片的功能"),
                (intent.extras?.getParcelable<QRCodeScanner.PermissionConf>("SCANNER_PARAM_PERMISSION_CONFIG_CAMERA")) ?: QRCodeScanner.PermissionConf("qrCodeScan", "扫描二维码", "我们需要您的“相机”权限，以便您在扫码时能正常使用相机功能"),
                from,
                zoom
        )
    }

    /**
     * Stays 0 when the extra is missing. The same id keys deliverResult in finish and the
     * callbacks lookup in onWindowFocusChanged.
     */
    private var callbackId = 0L

    /**
     * Stays null unless the zoom extra is present and not -1.
     */
    private var zoom: Int? = null

    private var title: String? = null

    private var description: String? = null

    private var showInput: Boolean = false

    private var editHint: String? = null

    @JvmField
    var inputEditText: EditText? = null

    private var albumVisible = true

    private var from: String = "0"

    @JvmField
    var flashLightView: ImageView? = null
    @JvmField
    var isFlashOn: Boolean = false

    override fun getFinderView() = viewfinderView

    companion object {
        /**
         * 初始值
         */
        const val INITIAL_VALUE = 0
    }

    override fun finish() {
        super.finish()
        // Failures while hiding the keyboard are only printed, so the result is still delivered.
        try {
            // 如果输入框获得了焦点，主动关闭
            val systemService = this.getSystemService(INPUT_METHOD_SERVICE)
            // 隐藏软键盘
            val inputMethodManager = systemService as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(inputEditText?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.isX4()
        val id = callbackId
        // scanResult is null whenever finish runs before onScanResult, so the callback then
        // receives null text.
        QRCodeScanner.deliverResult(id, scanResult?.text)
        // Only a non-empty scanned text is traced.
        scanResult?.text?.apply {
            if (this.isNotEmpty()) TraceUtil.traceWithParams(applicationContext, "pageQRCodeReader", "qrCodeReaderSuccess", "url", this)
        }
    }

    override val hostActivity: FragmentActivity
        get() = this

    private var scanResult: Result? = null
    override fun onScanResult(result: Result) {
        // The result is stored before finish, because finish reads it.
        this.scanResult = result
        this.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are always forwarded to the presenter after the framework call.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.scanner_qrcode_activity)

        callbackId = intent.extras?.getLong("SCANNER_PARAM_CALLBACK_ID") ?: 0L
        from = intent.extras?.getString("SCANNER_PARAM_FROM") ?: "0"
        // -1 marks an absent extra and leaves zoom null. For example, an extra of 3 sets zoom to
        // 3.
        intent.extras?.getInt("SCANNER_PARAM_ZOOM", -1)?.let {
            zoom = if (it != -1) it else zoom
        }
        title = intent.extras?.getString("SCANNER_PARAM_TITLE")
        description = intent.extras?.getString("SCANNER_PARAM_DESC")
        albumVisible = intent.extras?.getBoolean("SCANNER_PARAM_ALBUM_VISIBLE", true) ?: true
        showInput = intent.extras?.getBoolean("SCANNER_PARAM_SHOW_INPUT", false) ?: false
        editHint = intent.extras?.getString("SCANNER_PARAM_SHOW_EDIT_HINT")

        surfaceView = findViewById(R.id.qrcode_scanner_preview)
        viewfinderView = findViewById(R.id.qrcode_scanner_viewfinder)

        // 中间布局与扫描框同尺寸并居中
        val frame = viewfinderView.framingRect
        // The centre layout takes the finder's framingRect size. For example, a 600×600 frame
        // gives a 600×600 layout centred in the parent.
        val params = RelativeLayout.LayoutParams(frame.width(), frame.height())
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<View>(R.id.scan_qrcode_center_layout)?.layoutParams = params

        //打开闪光灯
        flashLightView = findViewById<ImageView>(R.id.qrcode_scanner_flash_light)?.also { flashLightView ->
            flashLightView.setOnClickListener(FlashToggleClickListener(this))
        }

        // 关闭扫描
        findViewById<View>(R.id.qrcode_scanner_back).setOnClickListener(CloseScannerClickListener(this))

        // 读取相册
        val scannerAlbum = findViewById<View>(R.id.qrcode_scanner_album)
        scannerAlbum?.apply {
            // The album entry is hidden with GONE, so it takes no space, unless the extra is true
            // or missing.
            this.visibility = if (albumVisible) View.VISIBLE else View.GONE
            this.setOnClickListener(ScannerStopClickListener(this@QRCodeScannerActivity))
        }

        title?.apply {
            // A null or empty title keeps the layout's own text. The description and hint below
            // follow the same rule.
            if (isNotEmpty()) {
                findViewById<TextView>(R.id.scan_title_tip).text = this
            }
        }

        description?.apply {
            if (isNotEmpty()) {
                findViewById<TextView>(R.id.scan_desc_tip).text = this
            }
        }

        findViewById<EditText>(R.id.et_text)?.apply {
            // Kept in a field so finish can use its window token to close the keyboard.
            inputEditText = this
            editHint?.let {
                if (it.isNotEmpty()) this.hint = it
            }
        }

        findViewById<LinearLayout>(R.id.ll_input)?.apply {
            // The manual input row is shown only when SCANNER_PARAM_SHOW_INPUT is true.
            this.visibility = if (showInput) View.VISIBLE else View.GONE
        }
        findViewById<Button>(R.id.btn_ok)?.setOnClickListener(ManualInputClickListener(this))

        // This is the first access to presenter, so it also builds the presenter.
        presenter.attachView(this)
        TraceUtil.traceWithParams(applicationContext, "qrcodeRecogizePage", "qrcodeRecogizePv", "from", from)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        // 停止扫描框动画并释放计时器
        val finderView = getFinderView()
        // Cancels and clears both the task and the timer, so no animation keeps running after the
        // activity is destroyed.
        finderView.animTask?.let {
            it.cancel()
            finderView.animTask = null
        }
        finderView.animTimer?.let {
            it.cancel()
            finderView.animTimer = null
        }
    }

    override fun onPause() {
        super.onPause()
        // 暂停扫描框动画
        val finderView = getFinderView()
        // The timer is kept, and only the task and the pending what=0 messages are dropped. The
        // indices reset to -1 so the next onResume starts the animation from scratch.
        finderView.animTask?.cancel()
        finderView.animHandler.removeMessages(0)
        finderView.animIndex = -1
        finderView.animLastIndex = -1
    }

    override fun onResume() {
        super.onResume()
        // 重新开始扫描框动画，每20ms执行一次
        val finderView = getFinderView()
        // The timer is created once and reused on later resumes. A new FinderAnimTask is made each
        // time because a cancelled TimerTask cannot be scheduled again.
        if (finderView.animTimer == null) {
            finderView.animTimer = Timer()
        }
        finderView.animTask?.cancel()
        finderView.animHandler.removeMessages(0)
        finderView.animIndex = -1
        finderView.animLastIndex = -1
        val task = FinderAnimTask(finderView)
        finderView.animTask = task
        // Runs with no delay and then every 20 ms, giving about 50 frames per second.
        finderView.animTimer?.schedule(task, 0L, 20L)
    }

    /**
     * 当DecorView获得焦点和失去焦点时调用,这个被调用的次数不确定
     */
    private var scanReadyNotified = false
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flag makes onScanReady fire at most once for each activity instance, even though
        // focus changes many times.
        if (hasFocus && !scanReadyNotified) {
            // 当焦点再次回到 Activity 后就认为扫描界面完全切换到了扫描界面
            try {
                // Any throwable from the callback is ignored so it cannot break the focus
                // handling.
                QRCodeScanner.callbacks[callbackId]?.onScanReady()
            } catch (e: Throwable) {
            }
            scanReadyNotified = true
        }
    }

    /**
     * Empty body, so calls through ScanView do nothing here.
     */
    override fun setTorchEnabled(enabled: Boolean) {
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // 忽略设置方向时抛出的异常
        try {
            // Any throwable from the framework is caught, so an orientation request never stops
            // the activity.
            super.setRequestedOrientation(requestedOrientation)
        } catch (e: Throwable) {
            val message = "setRequestedOrientation throwable:$e"
            AppUtils.isX4()
        }
    }

    fun getSurfaceView(): SurfaceView {
        return surfaceView
    }
}
