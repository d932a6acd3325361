/*
 * Handles the reply to the login request sent by ImSocketClient.realConnect. On success it records
 * the logged-in state, posts notifications and, unless sync is skipped, starts syncing system
 * messages and unread counts. It then resets retry state, makes sure keep-alive is registered,
 * marks the link valid and resends pending packets, and it clears connecting last. On error it
 * closes the socket and worker, reports through handleLoginFailure and asks for a retry unless the
 * error is a PPU or code error.
 */
package app.socket;

import android.os.Handler;

import com.ralsavex.im.module.ReconnectStrategyImpl;
import com.ralsavex.im.module.excep.CodeErrorException;
import com.ralsavex.im.module.excep.PPUErrorException;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.core.model.LoginParams;
import com.ralsavex.im.sdk.db.bean.UnreadCount;
import com.ralsavex.im.sdk.db.greendao.UnreadCountDao;
import com.ralsavex.im.sdk.utils.UnreadCountSynchronizer;

import app.util3.AppUtils;
import im.common.ImHelper;
import im.login.AccountHolder;
import im.login.LoginInfoManager;
import im.message.notify.CallAnswerTask;
import im.message.notify.CallEndTask;
import im.message.notify.CallNotifyDispatcher;
import app.im.send.impl.LoginContextHolder;
import app.im.send.impl.LoginManager;
import app.im.send.impl.LoginSuccessRunnable;
import app.im.send.impl.SyncSysMsgCallback;
import app.im.send.impl.SyncSysMsgManager;
import app.im.send.impl.UnreadSyncListener;
import app.im.db.DatabaseManager;
import im.support.ThreadDispatcher;
import im.socket.request.GetPassSysMsgRequest;
import app.im.response.BaseResponse2;
import app.im.response.UserLoginResponse;
import im.packet.model.PendingPacket;
import im.service.registry.ClientFactory;
import im.service.registry.ConfigProvider;
import im.service.registry.ImCallback;
import im.service.registry.CodecHolder;
import im.service.registry.ReconnectStrategy;
import im.service.registry.StrategyFactory;
import im.service.registry.TaskMarker;
import im.socket.pbmsg.PbMsgSender;
import h.d0.scheduler.TaskScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 登录监听
 */
public class LoginResultListener implements ImCallback {

    //socket控制器
    public final ImSocketClient client;
    //im类型
    public final String socketType;

    /**
     * socketType is the reason realConnect was given, and it appears only in the failure report.
     */
    public LoginResultListener(ImSocketClient client, String socketType) {
        this.client = client;
        this.socketType = socketType;
    }

    @Override
    public boolean onResult(BaseResponse2 response2) {
        UserLoginResponse response = (UserLoginResponse) response2;
        AppUtils.reportLegoEvent("socket", "loginSuccess");
        TaskMarker loginState = client.loginState;
        // Without loginState the account flags and syncing are skipped. The retry reset,
        // keep-alive, resend and clearing of connecting below still run.
        if (loginState != null) {
            LoginContextHolder holder = (LoginContextHolder) loginState;
            LoginManager owner = holder.owner;
            LoginParams loginParams = holder.loginParams;
            Objects.requireNonNull(owner);
            AppUtils.logInfo("登录IM服务器成功");
            LoginInfoManager.getInstance().cloneParams(loginParams);
            LoginInfoManager.getInstance().loginInProgress = false;
            // loggedIn true makes a later notifyError reset flags and post LoginFailTask instead
            // of calling onLoginFailed.
            AccountHolder.getInstance().loggedIn = true;
            // The login reply proves the link: packets that need a valid socket may go out now.
            SpeedMonitor.Holder2.instance.setValid(true);
            // Clearing firstAttempt here sends later logins, and realConnect's notification
            // choice, down the else branch.
            if (owner.firstAttempt) {
                owner.firstAttempt = false;
                CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
                ThreadDispatcher.getInstance().postToMainThread(new CallAnswerTask(dispatcher));
            } else {
                CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
                ThreadDispatcher.getInstance().postToMainThread(new CallEndTask(dispatcher));
            }
            ThreadDispatcher.getInstance().postToMainThread(new LoginSuccessRunnable(owner));
            if (!AccountHolder.getInstance().skipSync) {
                // Double-checked creation under the class lock, so concurrent callers share one
                // SyncSysMsgManager.
                if (SyncSysMsgManager.instance == null) {
                    synchronized (SyncSysMsgManager.class) {
                        if (SyncSysMsgManager.instance == null) {
                            SyncSysMsgManager.instance = new SyncSysMsgManager();
                        }
                    }
                }
                SyncSysMsgManager syncManager = SyncSysMsgManager.instance;
                Objects.requireNonNull(syncManager);
                GetPassSysMsgRequest request = new GetPassSysMsgRequest();
                // Asks for 20 system messages, with startTimestamp at Long.MAX_VALUE so it sits
                // above any real timestamp. Replies go to SyncSysMsgCallback.
                request.msgCount = 20;
                request.startTimestamp = Long.MAX_VALUE;
                request.uid = AccountHolder.getInstance().uid;
                request.listener = new SyncSysMsgCallback(syncManager);
                request.send();
                LoginManager loginManager = holder.owner;
                Objects.requireNonNull(loginManager);
                UnreadSyncListener syncListener = new UnreadSyncListener(loginManager);
                // Any existing synchronizer is cancelled and released before it is replaced, all
                // under the class lock, so one synchronizer is installed at a time.
                synchronized (UnreadCountSynchronizer.class) {
                    if (UnreadCountSynchronizer.instance != null) {
                        UnreadCountSynchronizer.instance.cancel();
                        UnreadCountSynchronizer.instance.release();
                    }
                    UnreadCountSynchronizer.instance = new UnreadCountSynchronizer(syncListener);
                }
                UnreadCountSynchronizer synchronizer = UnreadCountSynchronizer.instance;
                Objects.requireNonNull(synchronizer);
                AppUtils.logInfo("开始同步未读数");
                synchronizer.syncing = true;
                // If the database is not ready or the query throws, pendingCounts is null and
                // syncNext is still called.
                boolean dbReady = DatabaseManager.getInstance().initialized;
                List<UnreadCount> list = null;
                if (dbReady) {
                    try {
                        list = DatabaseManager.getInstance().unreadCountDao.queryBuilder()
                                .where(UnreadCountDao.Properties.ServerMsgId.ge(0)).list();
                    } catch (Exception e) {
                        AppUtils.logWarnError("load all unread count record error", e);
                        AppUtils.reportLegoEvent("imdb", "loadNeedSyncUnreadCount", "error", e.toString());
                    }
                }
                synchronizer.pendingCounts = list;
                // The query already filters for ServerMsgId >= 0, and this pass drops any entry
                // whose unboxed id is still below 0.
                if (list != null && !list.isEmpty()) {
                    Iterator<UnreadCount> iterator = synchronizer.pendingCounts.iterator();
                    while (iterator.hasNext()) {
                        if (ImHelper.unboxLong(iterator.next().getServerMsgId()) < 0L) {
                            iterator.remove();
                        }
                    }
                }
                synchronizer.syncNext();
            }
        }
        ReconnectStrategyImpl reconnectStrategy = ReconnectStrategy.Holder2.instance;
        AppUtils.reportLegoEvent("socket", "netSuccess");
        AppUtils.isAvailable();
        // A successful login resets the reconnect strategy's delayed-retry flag and counter.
        reconnectStrategy.delayRetryScheduled.set(false);
        reconnectStrategy.delayRetryCount.set(0);
        AppUtils.isAvailable();
        KeepAliveManager keepAliveManager = ClientFactory.Holder2.instance;
        // Keep-alive that is already registered with maxLoop -1 is left as it is. Otherwise it is
        // registered with maxLoop -1.
        boolean unregister =
                (TaskScheduler.getInstance().isRegistered(keepAliveManager.keepAliveStrategy)) && keepAliveManager.keepAliveStrategy.maxLoop == -1;
        if (!unregister) {
            boolean registered =
                    SpeedMonitor.Holder2.instance.isValid() && TaskScheduler.getInstance().isRegistered(keepAliveManager.keepAliveStrategy);
            if (registered) {
                if (keepAliveManager.lastKeepAliveTime != -1) {
                    long currentTime = System.currentTimeMillis();
                    // When the link is valid and keep-alive was registered, a last beat more than
                    // 210 * 1000 = 210000 ms ago marks keep-alive as not working. So 250000 ms
                    // elapsed trips it and 200000 ms does not.
                    if (currentTime - keepAliveManager.lastKeepAliveTime > 210 * 1000) {
                        SpeedMonitor.Holder2.instance.setKeepAliveWorking(false);
                    }
                }
                AppUtils.reportLegoEvent("socket", "sendKeepAlive", "isValid", new StringBuilder("").append(SpeedMonitor.Holder2.instance.isValid()).toString(),
                        "lastTime", new StringBuilder("").append(System.currentTimeMillis() - keepAliveManager.lastKeepAliveTime).toString(), "from", "start");
            }
            // The timestamp is reset before registration, so the gap check starts again from this
            // login.
            keepAliveManager.lastKeepAliveTime = System.currentTimeMillis();
            keepAliveManager.keepAliveStrategy.setMaxLoop(-1);
            TaskScheduler.getInstance().register(keepAliveManager.keepAliveStrategy);
        }
        // Set again so the path without loginState also marks the link valid.
        SpeedMonitor.Holder2.instance.setValid(true);
        // 登录成功后重发仍有监听的待发送包
        PbMsgSender sender = ConfigProvider.Holder2.instance;
        Handler handler = sender.getHandler();
        if (handler != null) {
            // Pending timeout checks are dropped. Each packet whose seqId passes checkTimeout is
            // sent again with delay -1, and then the list is emptied. Without a handler the
            // pending list is left as it is.
            handler.removeMessages(PbMsgSender.SendHandler.CHECK_TIME_OUT);
            for (PendingPacket packet : sender.pendingPackages) {
                if (packet != null && CodecHolder.codec.checkTimeout(packet.seqId)) {
                    sender.sendPackage(packet, -1L);
                }
            }
            sender.pendingPackages.clear();
        }
        SpeedMonitor.Holder2.instance.setLoginSeq(-1);
        // connecting is cleared only after all of the setup above.
        this.client.setConnecting(false);
        return true;
    }

    @Override
    public void onError(IException e) {
        // Same teardown as closeSocketAndReceiver: the socket is closed, then the worker is
        // interrupted and marked invalid.
        StrategyFactory.Holder2.instance.closeSocket();
        ImSocketClient con = client;
        Thread thread = con.receiveWorker;
        if (thread != null) {
            thread.interrupt();
            con.receiveWorker.setValid(false);
        }
        // handleLoginFailure runs before connecting is cleared and before any retry is requested.
        client.handleLoginFailure(e);
        SpeedMonitor.Holder2.instance.setLoginSeq(-1);
        client.setConnecting(false);
        AppUtils.reportLegoEvent("newImsdk", "imsdkLoginFail", "network", AppUtils.getNetworkType(),
                "newImType", this.socketType, "exception", e == null ? "null" : e.getMessage());
        // PPU and code errors get no retry, in line with handleLoginFailure stopping the strategy
        // for them. A null e is neither type, so it retries.
        if (!(e instanceof PPUErrorException) &&
                !(e instanceof CodeErrorException)) {
            ReconnectStrategy.Holder2.instance.tryReconnect("loginError");
        }
    }
}
