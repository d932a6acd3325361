/*
 * Decides how a socket connector retries: a few quick retries, then delayed ones, and none once
 * stopped. tryReconnect checks the active network and the stop conditions, then asks the connector
 * to connect now or after a delay, updating shared atomic counters and flags. reset clears that
 * state and installs the connector. A network callback from the constructor and
 * NetworkStateListener both call forceReconnect when a network is available and stopReconnecting
 * when none is left.
 */
package com.ralsavex.im.module;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.welbelix.supermancall.core.App;
import im.support.ThreadDispatcher;
import app.socket.SocketConfig;
import app.socket.ImSocketClient;
import app.socket.SpeedMonitor;
import im.service.registry.ReceiptMarker;
import im.service.registry.ReconnectStrategy;
import app.util3.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ReconnectStrategyImpl implements ReconnectStrategy {

    /**
     * Counts immediate retries made under 40 s apart; once it reaches 4, tryReconnect takes the
     * delayed path.
     */
    public AtomicInteger immediateRetryCount = new AtomicInteger(0);

    /**
     * The first five delayed retries (counts 0 to 4) wait 41 s, and later ones wait 20 minutes.
     */
    public AtomicInteger delayRetryCount = new AtomicInteger(0);

    /**
     * 是否已经调度延迟重连
     */
    public AtomicBoolean delayRetryScheduled = new AtomicBoolean(false);

    /**
     * Static, so every instance shares it; it starts at class load and is moved by reset and by
     * each accepted immediate retry.
     */
    public static AtomicLong lastReconnectTime = new AtomicLong(System.currentTimeMillis());

    /**
     * Set by stopReconnecting and cleared by reset; while it is set, tryReconnect refuses unless
     * inBackground is true and less than timeoutMillis has passed since backgroundTimestamp.
     */
    public AtomicBoolean stopRetry = new AtomicBoolean(false);

    public AtomicLong backgroundTimestamp = new AtomicLong(-1);

    public AtomicBoolean inBackground = new AtomicBoolean(false);

    /**
     * tryReconnect casts this to ImSocketClient, so another ReceiptMarker type throws
     * ClassCastException there; null makes tryReconnect return false.
     */
    public ReceiptMarker socketConnector;

    /**
     * Registers the callback only when a ConnectivityManager exists and ACCESS_NETWORK_STATE is
     * granted; registration exceptions are logged, not thrown.
     */
    public ReconnectStrategyImpl() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && PermissionChecker.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_NETWORK_STATE) ==
          PermissionChecker.PERMISSION_GRANTED) {
          try {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {

              @Override
              public void onAvailable(Network network) {
                super.onAvailable(network);
                AppUtils.isAvailable();
                // Waits 500 ms, then runs forceReconnect on the main thread.
                ThreadDispatcher.getInstance().mainHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    AppUtils.reportLegoEvent("socket", "connAvailable");
                    forceReconnect(ReconnectStrategyImpl.this);
                  }
                }, 500);
              }

              @Override
              public void onLost(Network network) {
                // The lost network may not be the active one: if an active network is still
                // available, retry state is left alone; otherwise retries stop until a reset.
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                  AppUtils.isAvailable();
                } else {
                  AppUtils.isAvailable();
                  super.onLost(network);
                  AppUtils.reportLegoEvent("socket", "connLost");
                  SpeedMonitor.Holder2.instance.setValid(false);
                  stopReconnecting();
                }
              }
            });
          } catch (Exception e) {
            AppUtils.logWarnError("registerNetworkCallback Exception", e);
          }
        }
    }

    @Override
    public boolean tryReconnect(String trigger) {
        AppUtils.isAvailable();
        // Any failure here, such as a null ConnectivityManager, is caught and returns false, the
        // same as having no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            if (!activeNetworkInfo.isAvailable()) {
                return false;
            }
        } catch (Throwable ignored) {
            AppUtils.isAvailable();
            return false;
        }
        // Reads the field once so the null check and the cast use the same connector. Example:
        // with stopRetry set and inBackground true, if timeoutMillis were 30000, 10 s in the
        // background still retries and 30 s refuses.
        ReceiptMarker connector = socketConnector;
        // 已停止重连且不在后台或后台停留超时，或者没有连接器时，不再重连
        if (((stopRetry.get() && (!inBackground.get() || (System.currentTimeMillis() - backgroundTimestamp.get()) >= SocketConfig.getInstance().timeoutMillis)) || connector == null)) {
            AppUtils.isAvailable();
            AppUtils.reportLegoEvent("socket", "reconnectReturn", "hasStopRetry", String.valueOf(stopRetry.get()),
                    "isBgState", String.valueOf(inBackground.get()), "bgTimeStamp", String.valueOf(backgroundTimestamp.get()), "socketConnector", String.valueOf(connector));

            return false;
        }

        // 是否为即时重连
        boolean isImmediateReconnect = !delayRetryScheduled.get() && immediateRetryCount.get() < 4;

        // Example: after a reset the counts 0, 1, 2 and 3 each retry at once, and the call that
        // sees 4 falls to the delayed branch.
        if (isImmediateReconnect) {
            AppUtils.isAvailable();
            // 立即重连
            boolean scheduleSuccessfully = ((ImSocketClient) connector).connectDelayed(-1, trigger);
            // Counters and the time change only if the connector accepted the request, made with
            // delay -1 instead of the delayed path's 41000 or 1200000 ms.
            if (scheduleSuccessfully) {
                // 距上次重连不足40s时累加即时重连次数，否则清零
                if (!delayRetryScheduled.get() && (System.currentTimeMillis() - lastReconnectTime.get()) < 40000L) {
                    // Example: retries at 0 s, 10 s and 25 s after a reset give 1, 2 and 3; a
                    // retry 50 s after the previous one sets the count back to 0.
                    immediateRetryCount.incrementAndGet();
                } else {
                    immediateRetryCount.set(0);
                }
                AppUtils.reportLegoEvent("socket", "connectImmediate", "currentImmedRetryTimes", "" + immediateRetryCount.get());
                lastReconnectTime.set(System.currentTimeMillis());
            }
            // This branch returns true whether or not the connector accepted the request.
            isImmediateReconnect = true;
        } else {
            long delay;
            // Counts 0 to 4 wait 41000 ms; from the sixth delayed retry on, each waits 1200000 ms
            // (20 minutes).
            if (delayRetryCount.get() < 5) {
                delay = 41000L;
            } else {
                delay = 1200000L;
            }
            boolean scheduleSuccessfully = ((ImSocketClient) connector).connectDelayed(delay, trigger);
            AppUtils.isAvailable();
            if (scheduleSuccessfully) {
                AppUtils.isAvailable();
                AppUtils.reportLegoEvent("socket", "connectImmediate", "delayRetryTimes", "" + delayRetryCount);
                // From here every call takes the delayed branch until reset or resetIfDelayed
                // clears the flag; the count is logged before it is raised, so the first delayed
                // retry reports 0.
                delayRetryScheduled.set(true);
                immediateRetryCount.set(0);

                delayRetryCount.incrementAndGet();
                isImmediateReconnect = false;
            }
        }

        // Returns false when the call was refused, when a delayed retry was scheduled, or when the
        // connector rejected a delayed request.
        return isImmediateReconnect;
    }

    @Override
    public void reset(@NonNull ReceiptMarker connector) {
        AppUtils.reportLegoEvent("socket", "reset");
        immediateRetryCount.set(0);
        lastReconnectTime.set(System.currentTimeMillis());
        stopRetry.set(false);
        delayRetryScheduled.set(false);
        delayRetryCount.set(0);


        this.socketConnector = connector;
    }

    @Override
    public void resetIfDelayed() {
        // Only leaves delayed mode; a strategy still making immediate retries keeps its count.
        if (delayRetryScheduled.get()) {
            reset(socketConnector);
        }
    }

    public final void stopReconnecting() {
        stopRetry.set(true);
    }

    /**
     * Resets first, which clears stopRetry, so the retry runs on the immediate branch; it retries
     * only when SpeedMonitor reports isValid false, and it does nothing if no connector was ever
     * set.
     */
    public static void forceReconnect(ReconnectStrategyImpl strategy) {
        boolean socketValid = SpeedMonitor.Holder2.instance.isValid();
        AppUtils.reportLegoEvent("socket", "forceReconnect", "valid", socketValid ? "1" : "0");
        strategy.reset(strategy.socketConnector);

        if (!socketValid) {
            strategy.tryReconnect("networkChanged");
        }
    }

    /**
     * Does nothing until reconnectStrategy is assigned; every Throwable while it handles a
     * broadcast is caught and dropped.
     */
    public static class NetworkStateListener extends BroadcastReceiver {
        public ReconnectStrategyImpl reconnectStrategy;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (reconnectStrategy == null) {
                return;
            }
            AppUtils.isAvailable();
            try {
                ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                // A missing or unavailable active network stops retries. Only an available
                // network leads to forceReconnect.
                AppUtils.reportLegoEvent("socket", "netChange", "infoAvailable", "" + (activeNetworkInfo != null && activeNetworkInfo.isAvailable()));
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                    SpeedMonitor.Holder2.instance.setValid(false);
                    reconnectStrategy.stopReconnecting();
                } else {
                    AppUtils.isAvailable();
                    forceReconnect(reconnectStrategy);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
