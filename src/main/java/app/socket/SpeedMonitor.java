/*
 * Decides whether the socket link counts as valid by combining recent reply success, a fast-reply
 * flag, keep-alive health and measured download speed into the volatile valid flag. check() works
 * as a small state machine on measureStartTime: the first call records a baseline of received
 * kilobytes, and a later call more than a second on computes a rate and closes the window. Each
 * invalidating condition calls setValid(false). TimeoutListener writes highSpeed and
 * KeepAliveManager writes keepAliveWorking, while setValid(true) stamps lastSuccessTime, which
 * skips checks for 1.5 timeouts.
 */
package app.socket;

import android.net.TrafficStats;

import app.util3.AppUtils;
import com.welbelix.supermancall.core.App;

public class SpeedMonitor {
    public volatile boolean valid = false;

    /**
     * The single shared monitor, created when the holder class is first loaded.
     */
    public static class Holder2 {
        public static SpeedMonitor instance = new SpeedMonitor();
    }

    public long lastSuccessTime = -1;
    public boolean highSpeed;

    public int loginSeq = -1;
    public boolean keepAliveWorking = true;
    public long measureStartTime = -1;
    public long baselineKb = 0;

    public void check() {
        synchronized(this) {
            // With the default 50000 ms timeout, a success within the last 75000 ms ends the check
            // early without changing validity.
            if (lastSuccessTime != -1 && System.currentTimeMillis() - lastSuccessTime < SocketConfig.getInstance().timeoutMillis * 1.5f) {
                AppUtils.reportLegoEvent("socket", "lastSuccess", "value", lastSuccessTime + "");
                return;
            } else if (highSpeed) {
                AppUtils.reportLegoEvent("socket", "highSpeed", "value", highSpeed + "");
                setValid(false);
                return;
            }

            boolean working;
            synchronized(this) {
                working = keepAliveWorking;
            }
            if (!working) {
                AppUtils.reportLegoEvent("socket", "keepAliveNotWork");
                setValid(false);
                return;
            }
            // -1 means no measuring window is open, so this call only records the start time and
            // the baseline.
            if (measureStartTime == -1) {
                measureStartTime = System.currentTimeMillis();
                baselineKb = getRxKb();
            } else if (System.currentTimeMillis() - measureStartTime > 1000) {
                // With the default 15-second heartbeat, a window of 22500 ms or more is restarted
                // with a fresh baseline instead of being measured.
                if (System.currentTimeMillis() - measureStartTime >= SocketConfig.getInstance().heartbeatSeconds * 1000 * 1.5f) {
                    measureStartTime = System.currentTimeMillis();
                    baselineKb = getRxKb();
                    return;
                }
                long newRxBytes = getRxKb();
                long diff = newRxBytes - baselineKb;
                // The rate in KB per second is computed in long arithmetic before conversion to
                // float; for example, 90 KB over 2000 ms gives 90 * 1000 / 2000 = 45, which is
                // above 30 and marks the link invalid.
                float downSpeed = diff * 1000 / (System.currentTimeMillis() - measureStartTime);
                // Closing the window makes the next call start a new baseline.
                measureStartTime = -1;
                baselineKb = 0;

                AppUtils.reportLegoEvent("socket", "currentSpeed", "downspeed", downSpeed + "");

                if (downSpeed > 30) {
                    setValid(false);
                }
            }
        }
    }

    /**
     * Returns 0 when there is no context or the per-app counter is unsupported; otherwise it
     * returns the device's total received bytes divided by 1024.
     */
    public final long getRxKb() {
        if (App.getContext() == null || App.getContext().getApplicationInfo() == null
                || TrafficStats.getUidRxBytes(App.getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    public boolean isValid() {
        // valid is volatile; setValid writes lastSuccessTime and highSpeed under this, the same
        // lock as check() and the synchronized methods.
        synchronized ("isValid") {
            return valid;
        }
    }

    public synchronized void setLoginSeq(int loginSeq) {
        this.loginSeq = loginSeq;
    }

    /**
     * true stamps the success time and clears highSpeed; false sets lastSuccessTime to -1 so the
     * next check takes the full path.
     */
    public void setValid(boolean valid) {
        synchronized (this) {
            this.valid = valid;
            if (valid) {
                lastSuccessTime = System.currentTimeMillis();
                highSpeed = false;
            } else {
                lastSuccessTime = -1;
            }
        }

    }

    public synchronized void setKeepAliveWorking(boolean keepAliveWorking) {
        this.keepAliveWorking = keepAliveWorking;
    }
}
