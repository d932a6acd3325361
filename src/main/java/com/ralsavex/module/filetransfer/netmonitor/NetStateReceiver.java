/*
 * Turns connectivity broadcasts into network callbacks for the transfer module, but only while
 * TransferManager reports at least one stopper. Each qualifying broadcast updates the static
 * connected flag and, when connected, the static netType. It then tells every non-null registered
 * listener either the new type or that the network dropped. The state lives in static fields, so
 * all receiver instances share it.
 */
package com.ralsavex.module.filetransfer.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import app.filetransfer.TransferManager;
import filetransfer.netmonitor.NetworkChangeListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Description :网络状态监听类
 */

public class NetStateReceiver extends BroadcastReceiver {
    /**
     * Changed only while connected; after a disconnect it keeps the last connected type.
     */
    public static NetUtils$NetType netType;
    public static boolean connected = false;
    public static ArrayList<NetworkChangeListener> listeners = new ArrayList<>();
    public static BroadcastReceiver receiver;


    @Override
    public void onReceive(Context context, Intent intent) {
        // 没有任务时不处理网络的变化
        if (TransferManager.Holder.INSTANCE.getStoppers() == null
                || TransferManager.Holder.INSTANCE.getStoppers().isEmpty()) {
            return;
        }
        // The stopper check runs before this, so broadcasts that arrive with no tasks leave
        // connected and netType unchanged.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Bundle bundle = intent.getExtras();
            NetworkInfo activeInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (activeInfo != null && activeInfo.isConnected()) {
                connected = true;
                int type = activeInfo.getType();
                // 获取当前的网络类型
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // The mobile type is split on the extra info. Null gives NONE even though
                        // connected stays true. "CMNET" lowercases to "cmnet" and gives CMNET, and
                        // any other value gives CMWAP.
                        if (activeInfo.getExtraInfo() == null) {
                            netType = NetUtils$NetType.NONE;
                        } else if (activeInfo.getExtraInfo().toLowerCase(Locale.getDefault()).equals("cmnet")) {
                            netType = NetUtils$NetType.CMNET;
                        } else {
                            netType = NetUtils$NetType.CMWAP;
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        netType = NetUtils$NetType.WIFI;
                        break;
                    // Connected networks of any other type report NONE while connected stays true.
                    default:
                        netType = NetUtils$NetType.NONE;
                }
            } else {
                connected = false;
            }
            if (!listeners.isEmpty()) {
                // Size is read once before the loop, so listeners added during a callback are not
                // notified on this broadcast.
                for (int index = 0, size = listeners.size(); index < size; index++) {
                    NetworkChangeListener listener = listeners.get(index);
                    if (listener == null) {
                        continue;
                    }
                    if (connected) {
                        listener.onNetTypeChanged(netType);
                    } else {
                        listener.onNetDisconnected();
                    }
                }
            }
        }
    }
}
