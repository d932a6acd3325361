/*
 * Starts and ends the IM session. login() registers the notification handlers and refuses invalid
 * params or a login already in progress. It then opens the per-user database, marks messages stuck
 * in send status 1 or 6 as failed, and fills in a missing client version and device id. Finally it
 * restarts the socket thread, fails the requests pending on the old channel and starts connecting
 * with the new server list. cancel() reverses this: it clears the account and login flags, drops
 * the database references and unread counts, sends a logout if login params are held, schedules
 * the socket close and unregisters the handlers. onLoginFailed() clears the in-progress flags and
 * reports the failure on the main thread.
 */
package app.im.send.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.module.ReconnectStrategyImpl;
import com.ralsavex.im.module.excep.ReopenException;
import com.ralsavex.im.sdk.config.SDKConfig;
import com.ralsavex.im.sdk.core.model.LoginParams;
import com.ralsavex.im.sdk.core.notify.receiver.HangUpNotifyReceiver;
import com.ralsavex.im.sdk.core.notify.receiver.UniversalNotifyReceiver;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.welbelix.supermancall.core.App;
import app.im.db.DatabaseManager;
import h.d0.j.b.c.manager.MessageDaoMgr;
import h.d0.j.b.c.manager.SmMessageDaoMgr;
import im.common.ImHelper;
import im.login.AccountHolder;
import im.login.LoginInfoManager;
import im.message.notify.CallNotifyDispatcher;
import im.message.notify.LoginErrorTask;
import im.message.notify.LoginExceptionTask;
import app.im.notify3.BackwardHandler;
import app.im.notify3.ChatMessageHandler;
import app.im.notify3.KickoutHandler;
import app.im.notify3.ReadReceiptHandler;
import app.im.notify3.SmBackwardHandler;
import app.im.notify3.SystemMessageNotify;
import app.im.notify3.UnreadResetHandler;
import app.im.notify3.VoiceRoomNotify;
import app.util.DeviceUtil;
import app.util.SpUtils;
import im.support.ThreadDispatcher;
import app.util3.AppUtils;
import app.socket.ImSocketClient;
import app.socket.ImSocketThread;
import app.socket.SocketConfig;
import app.socket.SpeedMonitor;
import im.service.registry.ClientHolder;
import im.service.registry.ImCallback;
import im.service.registry.CodecHolder;
import im.service.registry.MessageMarker;
import im.service.registry.ReconnectStrategy;
import app.socket.listener.MsgListenerCenter;
import im.socket.request.BaseSocketRequest;
import im.socket.request.UserLogoutRequest;

public class LoginManager extends LoginProxy {
    public static volatile LoginManager instance;
    /**
     * Callback given to the latest login() call; onLoginFailed sets it to null after calling
     * onFailure.
     */
    public LoginCallback listener;
    /**
     * Stays true until the first failure after construction or cancel(). While it is true,
     * onLoginFailed posts LoginErrorTask; after that it posts LoginExceptionTask.
     */
    public boolean firstAttempt = true;

    @Override
    public void login(LoginParams params, LoginCallback listener) {
        // The handlers are registered before the params check, so even a call that returns early
        // for invalid params leaves them registered.
        KickoutHandler.getInstance().register();
        ChatMessageHandler.getInstance().register();
        ReadReceiptHandler.getInstance().register();
        SystemMessageNotify.getInstance().register();
        VoiceRoomNotify.getInstance().register();
        BackwardHandler.getInstance().register();
        SmBackwardHandler.getInstance().register();
        UnreadResetHandler.getInstance().register();
        UniversalNotifyReceiver.Companion.getSInstance().register();
        HangUpNotifyReceiver.Companion.getSInstance().register();

        if (params == null || !params.isValid()) {
            AppUtils.logInfo("登录参数错误");
            return;
        }

        // loginInProgress blocks a second login while one is in progress. It is cleared only by
        // cancel() and onLoginFailed().
        if (LoginInfoManager.getInstance().loginInProgress) {
            AppUtils.logInfo("正在登录中，取消当前登录请求");
            return;
        }
        AppUtils.logInfo("开始登录");
        AccountHolder.getInstance().setUid(params.getUid());
        LoginInfoManager.getInstance().loginInProgress = true;
        AccountHolder.getInstance().loggingIn = false;

        // Open the database of this user unless it is already open
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        String uid = String.valueOf(params.getUid());
        synchronized (databaseManager) {
            // The database is opened only for a non-blank uid that differs from currentUid while
            // initialized. An uninitialized manager compares against null, so any uid opens. Uid
            // 42, for example, opens "42-imdb". currentUid changes only when init returns true, so
            // a failed init is retried on the next login.
            if (!ImHelper.isBlank(uid) && !uid.equals(databaseManager.initialized ? databaseManager.currentUid : null)) {
                if (databaseManager.initialized) {
                    // Caches of the previously open database are cleared before switching users.
                    databaseManager.clearCaches();
                }
                if (databaseManager.init(uid + "-imdb")) {
                    databaseManager.currentUid = uid;
                }
            }
        }

        // Messages left in send status 1 or 6 are marked as failed (2)
        MessageDaoMgr messageDaoMgr = MessageDaoMgr.getInstance();
        // Skipped when the message store is not ready. Login goes on either way.
        if(messageDaoMgr.isReady()) {
            try {
                List<MessageVo> msgList = DatabaseManager.getInstance().messageVoDao
                    .queryBuilder().whereOr(MessageVoDao.Properties.SendStatus.eq(1),
                        MessageVoDao.Properties.SendStatus.eq(6)).list();
                if (msgList != null && !msgList.isEmpty()) {
                    LongSparseArray<MessageVo> dupMsgMap = new LongSparseArray<>();
                    List<MessageVo> dupList = new ArrayList<>();
                    // Every row gets status 2 in memory. Rows are grouped by clientId, and the row
                    // with the latest time per clientId stays in dupMsgMap. Every other row of that
                    // clientId, including one with an equal time, goes to dupList.
                    for (MessageVo item : msgList) {
                        item.setSendStatus(2);
                        MessageVo msgVo = dupMsgMap.get(ImHelper.unboxLong(item.getClientId()));
                        if (msgVo == null) {
                            dupMsgMap.put(item.getClientId(), item);
                        } else {
                            // Example: for clientId 7 with rows at time 100 and then 200, the row
                            // at 100 moves to dupList and the row at 200 replaces it in the map.
                            if (ImHelper.unboxLong(msgVo.getTime()) < ImHelper.unboxLong(item.getTime())) {
                                dupList.add(msgVo);
                                dupMsgMap.put(item.getClientId(), item);
                            } else {
                                dupList.add(item);
                            }
                        }
                    }
                    // The kept rows are written through updateSendStatus with 2. The duplicates,
                    // already set to 2 in memory, are written as one batch.
                    for (int i = 0, size = dupMsgMap.size(); i < size; i++) {
                        messageDaoMgr.updateSendStatus(dupMsgMap.valueAt(i), 2);
                    }

                    messageDaoMgr.insertOrReplaceList(dupList);
                }
            } catch (Exception ee) {
                AppUtils.logWarnError("message resetSendStatus error", ee);
                AppUtils.reportLegoEvent("imdb", "resetMsgSendStatus", "error", ee.toString());
            }
        }

        // Same for at most 100 system messages
        SmMessageDaoMgr smMessageDaoMgr = SmMessageDaoMgr.getInstance();
        // System messages follow the same steps, but with at most 100 rows, the timestamp field
        // and a separate save for each kept row.
        if(smMessageDaoMgr.isReady()) {
            try {
                List<SmMessageVo> msgList = DatabaseManager.getInstance().smMessageVoDao
                    .queryBuilder().whereOr(SmMessageVoDao.Properties.SendStatus.eq(1),
                        SmMessageVoDao.Properties.SendStatus.eq(6)).limit(100).list();
                if (msgList != null && !msgList.isEmpty()) {
                    LongSparseArray<SmMessageVo> dupMsgMap = new LongSparseArray<>();
                    List<SmMessageVo> dupList = new ArrayList<>();
                    for (SmMessageVo item : msgList) {
                        item.setSendStatus(2);
                        SmMessageVo msgVo = dupMsgMap.get(ImHelper.unboxLong(item.getClientId()));
                        if (msgVo == null) {
                            dupMsgMap.put(item.getClientId(), item);
                        } else {
                            if (ImHelper.unboxLong(msgVo.getTimestamp()) < ImHelper.unboxLong(item.getTimestamp())) {
                                dupList.add(msgVo);
                                dupMsgMap.put(item.getClientId(), item);
                            } else {
                                dupList.add(item);
                            }
                        }
                    }
                    for (int i = 0, size = dupMsgMap.size(); i < size; i++) {
                        SmMessageVo message = dupMsgMap.valueAt(i);
                        // Readiness is checked again for each row, and each save has its own try,
                        // so one failed save does not stop the others.
                        if (smMessageDaoMgr.isReady()) {
                            try {
                                message.setSendStatus(2);
                                smMessageDaoMgr.saveMessage(message, false, true);
                            } catch (Exception ee) {
                                AppUtils.logWarnError("message updateMessageSendStatus error", ee);
                                AppUtils.reportLegoEvent("imdb", "updateSmMsgSendStatus", "error", ee.toString());
                            }
                        }
                    }

                    smMessageDaoMgr.insertOrReplaceList(dupList);
                }
            } catch (Exception ee) {
                AppUtils.logWarnError("message resetSendStatus error", ee);
                AppUtils.reportLegoEvent("imdb", "resetMsgSendStatus", "error", ee.toString());
            }
        }

        AppUtils.logInfo("im start login");
        AppUtils.logVerboseArgs("登录服222务器 uid=%s", params.getUid());

        // The client version falls back to this package's versionName, or to an empty string if
        // the package is not found.
        if(ImHelper.isBlank(params.getClientVersion())){
            Context context = App.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info;
            String version;

            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }

            params.setClientVersion(version);
        }

        if(ImHelper.isBlank(params.getDeviceId())){
            Context context = App.getContext();
            // Device id order: the cached DeviceUtil.deviceId, then "device_id" saved in
            // im_shared_file, then android_id, then the IMEI, then a random UUID. Any exception on
            // the way also gives a random UUID.
            if (DeviceUtil.deviceId == null) {
                SpUtils.getInstance();
                String savedId = context.getSharedPreferences("im_shared_file", Context.MODE_PRIVATE).getString("device_id", null);
                if (!TextUtils.isEmpty(savedId)) {
                    DeviceUtil.deviceId = savedId;
                } else {
                    try {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        // An empty android_id or this one value is not used, and the IMEI is tried instead.
                        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                            DeviceUtil.deviceId = androidId;
                        } else {
                            // getDeviceId can throw a SecurityException without the phone
                            // permission. The catch below then falls back to a random UUID.
                            String imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                            if (!TextUtils.isEmpty(imei)) {
                                DeviceUtil.deviceId = imei;
                            } else {
                                DeviceUtil.deviceId = UUID.randomUUID().toString();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DeviceUtil.deviceId = UUID.randomUUID().toString();
                    }
                    // The newly chosen id is written back under "device_id" with a synchronous
                    // commit(), so the lookup above finds it on later runs.
                    SpUtils.getInstance();
                    String deviceId = DeviceUtil.deviceId;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("im_shared_file", Context.MODE_PRIVATE);
                    if ((Object) deviceId instanceof Boolean) {
                        sharedPreferences.edit().putBoolean("device_id", (Boolean) (Object) deviceId).commit();
                    } else if ((Object) deviceId instanceof Integer) {
                        sharedPreferences.edit().putInt("device_id", (Integer) (Object) deviceId).commit();
                    } else if ((Object) deviceId instanceof Long) {
                        sharedPreferences.edit().putLong("device_id", (Long) (Object) deviceId).commit();
                    } else if ((Object) deviceId instanceof Float) {
                        sharedPreferences.edit().putFloat("device_id", (Float) (Object) deviceId).commit();
                    } else if (deviceId instanceof String) {
                        sharedPreferences.edit().putString("device_id", deviceId).commit();
                    }
                }
            }
            params.setDeviceId(DeviceUtil.deviceId);
        }

        SocketConfig serverList = new SocketConfig();
        serverList.clientType = params.getClientType();
        serverList.clientVersion = params.getClientVersion();

        ArrayList<String> ips = new ArrayList<>();
        ArrayList<Integer> ports = new ArrayList<>();

        // The ip and port from params are used only together, when the ip is not blank and the
        // port is above 0. A port of 0, for example, falls back to the SDKConfig host and port
        // lists.
        if (!ImHelper.isBlank(params.getIp()) && params.getPort() > 0) {
            ips.add(params.getIp());
            ports.add(params.getPort());
        } else {
            ips.addAll(SDKConfig.hosts);
            ports.addAll(SDKConfig.ports);
        }

        serverList.ips = ips;
        serverList.ports = ports;
        this.listener = listener;

        ImSocketClient socketClient = ClientHolder.client;
        // Both holders wrap this manager and params and are installed on the socket client below.
        // cancel() casts loginParamsProvider back to LoginParamsHolder to read the uid.
        LoginParamsHolder paramsHolder = new LoginParamsHolder(this, params);
        LoginContextHolder contextHolder = new LoginContextHolder(this, params);
        AppUtils.reportLegoEvent("socket", "open");
        socketClient.nextConnectTime = -1L;
        Handler handler = socketClient.getHandler();
        if (handler != null) {
            // Drops any CLOSE message still queued, such as the one cancel() posts, so it cannot be
            // delivered after this new connection starts.
            handler.removeMessages(ImSocketClient.ClientHandler.CLOSE);
        }
        SocketConfig.instance = serverList;

        // Restart the socket thread
        ImSocketThread socketThread = ImSocketThread.InstanceHolder.INSTANCE;
        // Under the thread object's lock, any old HandlerThread is quit and cleared before
        // ensureThread runs, so ensureThread always sees thread as null.
        synchronized (socketThread) {
            socketThread.started = true;
            HandlerThread handlerThread = socketThread.thread;
            if (handlerThread != null) {
                handlerThread.quit();
                socketThread.thread = null;
            }
            socketThread.ensureThread();
        }

        // Fail every pending request of the previous channel
        MsgListenerCenter listenerCenter = CodecHolder.codec;
        // Every callback still in listeners gets onError with a ReopenException, so callers
        // waiting on the old channel are answered. CloudMessageFetcher, for example, then posts
        // its local page or an error.
        ReopenException reopenException = new ReopenException("重新启动了socket通道");
        AppUtils.reportLegoEvent("socket", "notifyAllExp", "exp", String.valueOf(reopenException),
            "size", String.valueOf(listenerCenter.listeners.size()));
        for (int i = 0; i < listenerCenter.listeners.size(); i++) {
            ImCallback pending = listenerCenter.listeners.valueAt(i);
            if (pending != null) {
                pending.onError(reopenException);
            }
        }

        // The old socket is closed and the speed monitor is reset before the new server list,
        // params and state are installed. The reconnect strategy is then reset, and only after
        // that does startConnect begin.
        socketClient.closeSocketAndReceiver();
        SpeedMonitor.Holder2.instance.setValid(false);
        SpeedMonitor.Holder2.instance.setLoginSeq(-1);
        socketClient.serverList = serverList;
        socketClient.loginParamsProvider = paramsHolder;
        socketClient.loginState = contextHolder;
        socketClient.setConnecting(false);
        socketClient.initialized = true;
        ReconnectStrategy.Holder2.instance.reset(socketClient);
        socketClient.startConnect("manualLogin");
    }

    @Override
    public void cancel() {
        AppUtils.logInfo("登出服务器");
        // Resetting firstAttempt makes the next failure report LoginErrorTask again. The saved
        // login params are replaced with the builder's defaults.
        this.firstAttempt = true;
        AccountHolder.getInstance().loggingIn = false;
        AccountHolder.getInstance().setUid(0L);
        LoginInfoManager.getInstance().loginInProgress = false;
        LoginInfoManager.getInstance().cloneParams(LoginParams.createBuilder().params);

        DatabaseManager databaseManager = DatabaseManager.getInstance();
        BaseSocketRequest logoutRequest = null;
        // Only the references are cleared here. initialized set to false makes the next login()
        // call init() again for any uid.
        databaseManager.master = null;
        databaseManager.session = null;
        databaseManager.messageVoDao = null;
        databaseManager.contactsDao = null;
        databaseManager.systemMessageDao = null;
        databaseManager.initialized = false;
        AppUtils.reportLegoEvent("imdb", "releasedb");

        UnreadCountManager unreadCountManager = (UnreadCountManager) ImHelper.getUnreadCountCache();
        // Unread counts start over with a new empty map.
        synchronized ("unreadLock") {
            unreadCountManager.unreadCounts = new ConcurrentHashMap<>();
        }

        ImSocketClient client = ClientHolder.client;
        boolean sentSucc = false;
        MessageMarker loginParamsProvider = client.loginParamsProvider;
        // The logout uid comes from the holder installed by login(), because AccountHolder's uid
        // was already set to 0 above. Without a holder, no logout is sent.
        if (loginParamsProvider != null) {
            LoginParamsHolder holder = (LoginParamsHolder) loginParamsProvider;
            logoutRequest = new UserLogoutRequest();
            logoutRequest.uid = holder.uid;
        }
        if (logoutRequest != null) {
            sentSucc = true;
            AppUtils.logTrace();
            logoutRequest.send();
        }
        Handler handler = client.getHandler();
        if (handler != null) {
            // With a logout request, CLOSE is handled 1000 ms later, giving the request time
            // to go out. Without one, the negative delay makes the Handler deliver it at once.
            handler.sendEmptyMessageDelayed(ImSocketClient.ClientHandler.CLOSE, sentSucc ? 1000L : -1L);
        }

        // Unregisters the same ten handlers that login() registers.
        KickoutHandler.getInstance().unregister();
        ChatMessageHandler.getInstance().unregister();
        ReadReceiptHandler.getInstance().unregister();
        SystemMessageNotify.getInstance().unregister();
        VoiceRoomNotify.getInstance().unregister();
        BackwardHandler.getInstance().unregister();
        SmBackwardHandler.getInstance().unregister();
        UnreadResetHandler.getInstance().unregister();
        UniversalNotifyReceiver.Companion.getSInstance().unregister();
        HangUpNotifyReceiver.Companion.getSInstance().unregister();
    }

    public final void onLoginFailed(final LoginException e, final LoginCallback loginListener) {
        // A null exception is allowed; it is only logged differently and is still passed on to the
        // tasks and the callback.
        if (e == null) {
            AppUtils.logWarn("登录IM服务器失败，退出本次登录，Exception is null!");
        } else {
            AppUtils.logWarnArgs("登录IM服务器失败，退出本次登录 %s", e.toString());
        }

        // Example: the first failure after cancel() posts LoginErrorTask, and every later failure
        // posts LoginExceptionTask until cancel() resets the flag.
        if (firstAttempt) {
            firstAttempt = false;
            CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
            ThreadDispatcher.getInstance().postToMainThread(new LoginErrorTask(dispatcher, e));
        } else {
            CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
            ThreadDispatcher.getInstance().postToMainThread(new LoginExceptionTask(dispatcher, e));
        }

        // Clearing loginInProgress lets the next login() call go ahead.
        LoginInfoManager.getInstance().loginInProgress = false;

        AccountHolder.getInstance().loggingIn = false;

        // On the main thread, the loginListener argument gets onFailure and the listener field is
        // cleared. A null loginListener leaves the field as it is.
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // preRunMethod and sufRunMethod bracket the body for the NBS instrumentation
                // agent.
                NBSRunnableInstrumentation.preRunMethod(this);
                LoginCallback callback = loginListener;
                if (callback != null) {
                    callback.onFailure(e);
                    LoginManager.this.listener = null;
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}
