/*
 * Callback contract receiving an Activity's request code, result code and possibly null Intent.
 */
package webview.container.bridge

import android.content.Intent

/**
 * 用于监听 onActivityResult 的回调
 */
interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
}
