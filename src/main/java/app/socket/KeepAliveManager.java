/*
 * Sends periodic user keep-alive requests over the socket and feeds their timing into the shared
 * SpeedMonitor instance. A scheduler Task fires on each tick and reports an event. It skips
 * sending while the monitor is not valid, flags keep-alive as not working when the previous send
 * was over 210 seconds ago, then stamps the time and sends. stopKeepAlive may send one request at
 * once and then re-registers the same task with a new loop count.
 */
package app.socket;

import app.util3.AppUtils;
import h.d0.scheduler.Task;
import h.d0.scheduler.TaskListener;
import h.d0.scheduler.TaskScheduler;
import im.login.AccountHolder;
import im.service.registry.KeepAliveController;
import im.socket.request.BaseSocketRequest;
import im.socket.request.UserKeepAliveRequest;

public class KeepAliveManager implements KeepAliveController {
    /**
     * Time of the last send in milliseconds; -1 means there has been none, which disables the
     * 210-second staleness check.
     */
    public long lastKeepAliveTime = -1;

    /**
     * The period is 3 * 60 * 1000 = 180000 ms, so the 210000 ms stale limit leaves 30 seconds of
     * slack beyond one period.
     */
    public Task keepAliveStrategy = new Task("keepAliveStrategy", 3 * 60 * 1000, -1,
            new TaskListener() {
                @Override
                public void onTick(Task task) {
                    AppUtils.isAvailable();
                    AppUtils.reportLegoEvent("socket", "sendKeepAlive",
                            "isValid", SpeedMonitor.Holder2.instance.isValid() + "",
                            "lastTime", (System.currentTimeMillis() - lastKeepAliveTime) + "");
                    // The event above is reported even when the tick is skipped, and
                    // lastKeepAliveTime stays unchanged, so the first send after the monitor
                    // becomes valid again can see a gap over 210 s and mark keep-alive as not
                    // working.
                    if (!SpeedMonitor.Holder2.instance.isValid()) return;

                    if (lastKeepAliveTime != -1
                            && System.currentTimeMillis() - lastKeepAliveTime > 210000L) {
                        SpeedMonitor.Holder2.instance.setKeepAliveWorking(false);
                    }
                    lastKeepAliveTime = System.currentTimeMillis();
                    BaseSocketRequest userKeepAliveRequest = new UserKeepAliveRequest();
                    userKeepAliveRequest.uid = AccountHolder.getInstance().uid;
                    userKeepAliveRequest.send();
                }

                @Override
                public void onFinish(Task task) {}

                @Override
                public void onCancel(Task task) {
                    AppUtils.isAvailable();
                };
            });

    /**
     * 若心跳任务已注册，立即发送一次KeepAlive，然后按给定次数重新注册
     */
    public void stopKeepAlive(int times) {
        AppUtils.reportLegoEvent("socket", "keepAliveStop",
                "times", times + "");
        // The immediate send happens only when the monitor is valid, times is positive and the
        // task is already registered with the scheduler.
        if (SpeedMonitor.Holder2.instance.isValid() && times > 0
                && TaskScheduler.getInstance().isRegistered(keepAliveStrategy)) {
            if (lastKeepAliveTime != -1
                    && System.currentTimeMillis() - lastKeepAliveTime > 210000L) {
                SpeedMonitor.Holder2.instance.setKeepAliveWorking(false);
            }
            BaseSocketRequest userKeepAliveRequest = new UserKeepAliveRequest();
            userKeepAliveRequest.uid = AccountHolder.getInstance().uid;
            userKeepAliveRequest.send();

            AppUtils.reportLegoEvent("socket", "sendKeepAlive",
                    "isValid", SpeedMonitor.Holder2.instance.isValid() + "",
                    "lastTime", (System.currentTimeMillis() - lastKeepAliveTime) + "",
                    "from", "stop");
            // The reported lastTime is computed before this reset, so it shows the gap since the
            // previous send.
            lastKeepAliveTime = System.currentTimeMillis();
        }

        // A zero or negative count clears the timestamp so no staleness check applies to the next
        // send; the task is re-registered in every case, with times as its maximum loop count.
        if (times <= 0) lastKeepAliveTime = -1;
        keepAliveStrategy.setMaxLoop(times);
        TaskScheduler.getInstance().register(keepAliveStrategy);
    }
}
