/*
 * Launches the QR scan activity and routes its single result back to the caller. start stores the
 * callback in callbacks under a nanosecond id, passes that id plus only the options actually given
 * as intent extras, and starts the activity. deliverResult later removes the entry by id and
 * invokes it, so each callback fires at most once. If building or starting the intent throws, the
 * callback at once receives null. PermissionConf carries permission texts through the intent as a
 * Parcelable.
 */
package com.ralsavex.module.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import app.util3.AppUtils
import kotlin.jvm.JvmStatic

/**
 * 二维码扫描类
 *
 * 场景：
 * 此类主要负责处理二维码扫描相关操作
 * 通过 [start] 方法传入输入参数，将结果通过 [ResultCallback] 回调出来
 */
object QRCodeScanner {
    /**
     * 回调集合 key: [start] 中生成的回调 id，value：结果接收器
     */
    internal val callbacks: ArrayMap<Long, ResultCallback> by lazy {
        ArrayMap()
    }

    /**
     * 回调结果并移除对应的结果接收器
     */
    @JvmStatic
    internal fun deliverResult(callbackId: Long, qrCode: String?) {
        // Removing before invoking makes delivery one-shot: a second call with the same id finds
        // nothing and does nothing.
        val callback = callbacks.remove(callbackId)
        if (null != callback) {
            try {
                callback.onResult(qrCode)
            } catch (e: Throwable) {
                //忽略回调过程中抛出的异常
            }

        }
    }

    /**
     * 开始二维码扫描
     *
     * @param context 如果不是Activity，则在新任务栈中启动扫描页
     * @param from (可选)透传字段，用于记录是从哪个场景进入
     * @param zoom (可选)控制摄像头焦距
     * @param desc (可选)扫码界面下方描述
     * @param showAlbum (可选)是否显示相册按钮
     * @param showInputModeSwitch (可选)是否显示输入信息按钮
     * @param editHint (可选)输入框提示文案，留空则使用默认文案
     * @param cameraConf (可选)摄像头权限描述文案
     *  @see PermissionConf
     * @param storageConf (可选)读写相册权限描述文案
     *  @see PermissionConf
     * @param callback 结果接收器,单次回调
     *  @see ResultCallback
     */
    @JvmStatic
    fun start(
        context: Context,
        from: String? = null,
        zoom: Int? = null,
        title: String? = null,
        desc: String? = null,
        showAlbum: Boolean? = null,
        showInputModeSwitch: Boolean? = null,
        editHint: String? = null,
        cameraConf: PermissionConf? = null,
        storageConf: PermissionConf? = null,
        callback: ResultCallback,
    ) {
        // elapsedRealtimeNanos is monotonic, so successive calls normally get distinct ids; the
        // same value keys the map and travels in the intent.
        val tmpCallbackId = android.os.SystemClock.elapsedRealtimeNanos()
        //存储结果接收器
        callbacks[tmpCallbackId] = callback
        try {
            // Any exception from this check is caught below and ends in a null result for the
            // caller.
            AppUtils.isAvailable()
            //扫描页
            val intent = Intent(context, QRCodeScannerActivity::class.java).apply {
                if (context !is Activity) {
                    //非Activity上下文需要新建任务栈
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }.apply {
                val params = Bundle()
                //结果接收器路由
                params.putLong("SCANNER_PARAM_CALLBACK_ID", tmpCallbackId)
                // Null options put no key, and title, desc and editHint also put none when empty,
                // so the extras hold only values the caller set.
                from?.let { params.putString("SCANNER_PARAM_FROM", from) }
                zoom?.run { params.putInt("SCANNER_PARAM_ZOOM", zoom) }
                title?.takeIf { title.isNotEmpty() }
                    ?.run { params.putString("SCANNER_PARAM_TITLE", title) }
                desc?.takeIf { desc.isNotEmpty() }
                    ?.run { params.putString("SCANNER_PARAM_DESC", desc) }
                showAlbum?.run { params.putBoolean("SCANNER_PARAM_ALBUM_VISIBLE", showAlbum) }
                showInputModeSwitch?.run {
                    params.putBoolean(
                        "SCANNER_PARAM_SHOW_INPUT",
                        showInputModeSwitch
                    )
                }
                editHint?.takeIf { editHint.isNotEmpty() }
                    ?.run { params.putString("SCANNER_PARAM_SHOW_EDIT_HINT", editHint) }
                cameraConf?.run { params.putParcelable("SCANNER_PARAM_PERMISSION_CONFIG_CAMERA", cameraConf) }
                storageConf?.run { params.putParcelable("SCANNER_PARAM_PERMISSION_CONFIG_STORAGE", storageConf) }
                putExtras(params)
            }
            // After a successful start the callback stays registered; its result arrives later
            // through deliverResult with the same id.
            context.startActivity(intent)
        } catch (e: Throwable) {
            //启动失败时回调空结果
            deliverResult(tmpCallbackId, null)
        }
    }

    /**
     *
     * 对外提供的结果接收器
     */
    interface ResultCallback {
        /**
         *
         * 扫描启动成功时回调
         */
        fun onScanReady()

        /**
         *
         * 扫描结果回调
         * @param result
         */
        fun onResult(result: String?)
    }

    /**
     * 权限描述
     */
    data class PermissionConf(
        val sceneId: String?, val sceneName: String?, val description: String?
    ) : Parcelable {
        /**
         * Reads the three strings in the order writeToParcel writes them; changing one order
         * without the other would swap fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(sceneId)
            parcel.writeString(sceneName)
            parcel.writeString(description)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
         * unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<PermissionConf> {
            override fun createFromParcel(parcel: Parcel): PermissionConf {
                return PermissionConf(parcel)
            }

            override fun newArray(size: Int): Array<PermissionConf?> {
                return arrayOfNulls(size)
            }
        }

    }
}
