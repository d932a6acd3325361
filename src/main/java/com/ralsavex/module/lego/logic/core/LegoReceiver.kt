package com.ralsavex.module.lego.logic.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils

/**
 * Handles only connectivity broadcasts; a null or empty action is ignored.
 */
internal class LegoReceiver : BroadcastReceiver() {
    private val tag = LegoReceiver::class.java!!.getSimpleName()
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        if (TextUtils.isEmpty(action)) return
        if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            try {
                val networkInfo = connectivityManager?.activeNetworkInfo
                // Logs are sent only when an active network is present and connected; null network
                // info counts as offline.
                if (networkInfo != null && networkInfo.isConnected) {
                    // check network success, send log only in success case
                    synchronized(LegoClient.lock) {
                        // Copies the clients into an array under the lock, so each
                        // startSendLog call runs after the lock is released.
                        LegoClient.clients.values.toTypedArray()
                    }.forEach { it.startSendLog(24) }
                }
            } catch (throwable: Throwable) {
            }
        }
    }
}
