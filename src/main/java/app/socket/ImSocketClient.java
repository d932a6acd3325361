/*
 * Drives the IM socket connection and login. connectDelayed queues CONNECT messages on a handler
 * bound to ImSocketThread's looper, and that handler runs realConnect. realConnect picks the next
 * host and port, opens a blocking SocketChannel, starts a receive worker and sends a
 * UserLoginRequest whose reply goes to LoginResultListener. The connecting flag, read and written
 * under one interned-string lock, keeps attempts from overlapping. Failures go through
 * handleLoginFailure, and the CLOSE message tears the whole client down.
 */
package app.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.module.ReconnectStrategyImpl;
import com.ralsavex.im.module.excep.CodeErrorException;
import com.ralsavex.im.module.excep.PPUErrorException;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;

import app.util3.AppUtils;
import im.login.AccountHolder;
import im.login.LoginInfoManager;
import im.message.notify.CallNotifyDispatcher;
import im.message.notify.CallRingTask;
import im.message.notify.HangUpStateTask;
import im.message.notify.LoginFailTask;
import app.im.send.impl.LoginContextHolder;
import app.im.send.impl.LoginParamsHolder;
import im.support.ThreadDispatcher;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.socket.receive.PackageVoReceiveWorker;
import app.im.socket.receive.SocketImpl;
import app.socket.listener.MsgListenerCenter;
import im.socket.request.UserLoginRequest;
import im.service.registry.ClientFactory;
import im.service.registry.CodecHolder;
import im.service.registry.MessageMarker;
import im.service.registry.ReceiptMarker;
import im.service.registry.ReconnectStrategy;
import im.service.registry.StrategyFactory;
import im.service.registry.TaskMarker;
import h.d0.scheduler.TaskScheduler;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Objects;

/**
 * IM连接客户端控制器
 */
public class ImSocketClient implements ReceiptMarker {

    //内部消息Handler
    public ClientHandler handler;
    //收包子线程
    public PackageVoReceiveWorker receiveWorker;
    //连接状态
    public volatile boolean connecting = false;
    //连接参数对象
    public SocketConfig serverList;
    //im登录状态管理
    public TaskMarker loginState;
    //登录参数
    public MessageMarker loginParamsProvider;
    //是否初始化
    public boolean initialized = false;
    //下次连接时间
    public long nextConnectTime = -1L;

    /**
     * Runs one connect-and-login attempt, and ClientHandler calls it for each CONNECT message.
     * Once connecting is set, both failure exits clear it again. A successful TCP connect leaves
     * it set for LoginResultListener to clear.
     */
    public static void realConnect(ImSocketClient socketClient, String reason) {
        Objects.requireNonNull(socketClient);
        AppUtils.reportLegoEvent("socket", "realConnect", "type", reason, "hasInit", new StringBuilder("").append(socketClient.initialized).toString(),
                "isConnecting", new StringBuilder("").append(socketClient.isConnecting()).toString());
        // Keep-alive is stopped before any check, so even a rejected attempt stops it.
        ClientFactory.Holder2.instance.stopKeepAlive(0);
        if (!socketClient.initialized) {
            // With initialized false, handleLoginFailure also stops the reconnect strategy, so an
            // uninitialized client does not keep retrying.
            socketClient.handleLoginFailure(AppUtils.buildApiException("noInit", -4, "", "", ""));
            return;
        }
        boolean connecting = socketClient.isConnecting();
        // A CONNECT that arrives while an attempt is already running is dropped here.
        if (connecting) {
            return;
        }
        SpeedMonitor.Holder2.instance.setLoginSeq(-1);
        // Clearing nextConnectTime resets what connectDelayed compares new delays against.
        socketClient.setConnecting(true);
        socketClient.nextConnectTime = -1L;
        SpeedMonitor.Holder2.instance.setValid(false);
        // connecting must be cleared before reporting, or every later attempt would return at the
        // check above.
        if (socketClient.loginParamsProvider == null) {
            AppUtils.isAvailable();
            socketClient.setConnecting(false);
            socketClient.handleLoginFailure(AppUtils.buildApiException("noLoginMsg", -4, "", "", ""));
            return;
        }
        // The previous socket and receive worker are torn down before a new channel is opened.
        socketClient.closeSocketAndReceiver();
        TaskMarker loginState = socketClient.loginState;
        // Marks a login in progress and posts one of two call notifications to the main thread.
        // The owner's firstAttempt flag picks which one, and LoginResultListener and notifyError
        // clear that flag.
        if (loginState != null) {
            LoginContextHolder holder = (LoginContextHolder) loginState;
            LoginInfoManager.getInstance().loginInProgress = true;
            if (holder.owner.firstAttempt) {
                CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
                ThreadDispatcher.getInstance().postToMainThread(new HangUpStateTask(dispatcher));
            } else {
                CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
                ThreadDispatcher.getInstance().postToMainThread(new CallRingTask(dispatcher));
            }
        }
        SocketImpl impl = StrategyFactory.Holder2.instance;
        boolean socketConnecting = impl.isConnecting();
        boolean isConnected;
        // When the socket layer reports a connect already running, no channel is opened and the
        // attempt goes on as if connected.
        if (socketConnecting) {
            isConnected = true;
        } else {
            // Locking on a string literal uses the interned String, so every block in the process
            // that names this same literal shares one lock.
            synchronized ("connectLock_SocketImpl") {
                impl.connecting = true;
            }
            SocketChannel socketChannel = impl.socketChannel;
            if (socketChannel != null) {
                // Any old channel is closed first, and a failure to close is only printed.
                try {
                    socketChannel.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // 轮询选取下一个地址
            SocketConfig hostConfig = SocketConfig.getInstance();
            AddressCursor hostCursor = hostConfig.getAddressCursor();
            String host;
            synchronized (hostCursor) {
                SocketConfig socketConfig = hostCursor.serverList;
                if (socketConfig == null) {
                    host = "";
                } else {
                    ArrayList<String> ips = socketConfig.ips;
                    if (ips != null && ips.size() != 0) {
                        // The index is pre-incremented and then taken modulo the list size. With
                        // two IPs it goes from -1 to 0, then to 1, then 2 % 2 = 0, cycling through
                        // the list.
                        host = ips.get(hostCursor.serverIndex = ++hostCursor.serverIndex % ips.size());
                    } else {
                        // With an empty or null IP list the single serverHost is used each time,
                        // and a null config gives an empty host.
                        host = hostCursor.serverList.serverHost;
                    }
                }
            }
            // The chosen host and port are written back to the shared config, where notifyError
            // reads them for its report.
            hostConfig.serverHost = host;
            // 轮询选取下一个端口
            SocketConfig portConfig = SocketConfig.getInstance();
            AddressCursor portCursor = portConfig.getAddressCursor();
            int port;
            synchronized (portCursor) {
                SocketConfig socketConfig = portCursor.serverList;
                if (socketConfig == null) {
                    port = 0;
                } else {
                    ArrayList<Integer> ports = socketConfig.ports;
                    if (ports != null && ports.size() != 0) {
                        // Moves independently of serverIndex. With the port list expanded by
                        // AddressCursor, the two indexes together reach every host-port pair.
                        port = ports.get(portCursor.portIndex = ++portCursor.portIndex % ports.size()).intValue();
                    } else {
                        port = portCursor.serverList.serverPort;
                    }
                }
            }
            portConfig.serverPort = port;
            // In blocking mode connect returns only once it is connected or has failed. SO_LINGER
            // on with timeout 0 makes a later close reset the connection at once, and TCP_NODELAY
            // turns off Nagle batching.
            try {
                impl.socketChannel = SocketChannel.open();
                impl.socketChannel.configureBlocking(true);
                impl.socketChannel.socket().setSoLinger(true, 0);
                impl.socketChannel.socket().setTcpNoDelay(true);
                impl.socketChannel.connect(new InetSocketAddress(host, port));
                AppUtils.logInfoArgs("im_socket_connect remoteServer=%s:%s", host, port);
                impl.socketChannel.finishConnect();
            } catch (Throwable e) {
                e.printStackTrace();
                AppUtils.reportLegoEvent("socket", "connectExp", "throwable", String.valueOf(e),
                        "host", host, "port", port + "");
                AppUtils.logInfo("sockettiaoshi connect exp= " + e);
            }
            // The socket-layer flag is cleared on both outcomes.
            synchronized ("connectLock_SocketImpl") {
                impl.connecting = false;
            }
            SocketChannel connectedChannel = impl.socketChannel;
            isConnected = connectedChannel != null && connectedChannel.isConnected();
        }
        if (isConnected) {
            Handler handler = socketClient.getHandler();
            // A queued NOTIFY_LOGIN_ERROR from an earlier attempt is removed before a new receive
            // worker replaces the worker it refers to.
            if (handler != null && handler.hasMessages(ClientHandler.NOTIFY_LOGIN_ERROR)) {
                handler.removeMessages(ClientHandler.NOTIFY_LOGIN_ERROR);
            }
            // Each successful connect starts a fresh receive worker, and closeSocketAndReceiver
            // stops it.
            socketClient.receiveWorker = new PackageVoReceiveWorker();
            socketClient.receiveWorker.start();
            AppUtils.reportLegoEvent("socket", "startLogin");
            AppUtils.reportLegoEvent("newImsdk", "imsdkLogin", "network", AppUtils.getNetworkType(), "newImType", reason);
            UserLoginRequest userLoginRequest = null;
            MessageMarker params = socketClient.loginParamsProvider;
            // The login request takes its device id, client version, ppu and uid from the stored
            // LoginParamsHolder.
            if (params != null) {
                LoginParamsHolder paramsHolder = (LoginParamsHolder) params;
                userLoginRequest = new UserLoginRequest();
                userLoginRequest.deviceId = paramsHolder.loginParams.getDeviceId();
                userLoginRequest.clientVersion = paramsHolder.loginParams.getClientVersion();
                userLoginRequest.ppu = paramsHolder.loginParams.getPpu();
                userLoginRequest.uid = paramsHolder.loginParams.getUid();
            }
            if (userLoginRequest != null) {
                // The listener keeps the reason for its failure report, and both of its callbacks
                // clear connecting.
                userLoginRequest.listener = new LoginResultListener(socketClient, reason);
                userLoginRequest.send();
            }
        } else {
            // On connect failure the flag is cleared, the socket is closed and failure code -8 is
            // reported.
            AppUtils.reportLegoEvent("socket", "socketConnectException");
            socketClient.setConnecting(false);
            StrategyFactory.Holder2.instance.closeSocket();
            socketClient.handleLoginFailure(AppUtils.buildApiException("socketConnectFail", -8, "", "", ""));
        }
    }

    /**
     * 关闭socket和收包线程
     * */
    public void closeSocketAndReceiver() {
        // The socket is closed first, and then the worker is interrupted and marked invalid. A
        // null worker skips the second step.
        StrategyFactory.Holder2.instance.closeSocket();
        Thread thread = this.receiveWorker;
        if (thread != null) {
            thread.interrupt();
            this.receiveWorker.setValid(false);
        }
    }
    /**
     * 开始连接
     * */
    public boolean startConnect(String reason) {
        AppUtils.reportLegoEvent("socket", "connectStart", "description", reason, "hasInit",
                new StringBuilder("").append(this.initialized).toString());
        // An uninitialized client returns false. Otherwise the result tells whether an attempt is
        // running after the strategy was asked, not whether this call started one.
        if (!this.initialized) {
            return false;
        }
        boolean connecting = isConnecting();
        if (!connecting) {
            // The link is marked not valid while no attempt is running.
            SpeedMonitor.Holder2.instance.setValid(false);
        }
        if (!ReconnectStrategy.Holder2.instance.tryReconnect(reason)) {
            // A refused reconnect is reported only through notifyError. Unlike handleLoginFailure,
            // this leaves keep-alive and the reconnect strategy untouched.
            notifyError(AppUtils.buildApiException("noImmedReconnect不能立即创建socket链接", -3, "", "", ""));
        }
        return isConnecting();
    }

    /**
     *  自定义延迟连接
     *  @param delayMillis 等待毫秒
     * */
    public synchronized boolean connectDelayed(long delayMillis, String reason) {
        isConnecting();
        AppUtils.isAvailable();
        AppUtils.reportLegoEvent("socket", "connectDelay", "type", reason, "hasInit", "" + this.initialized, "isConnecting", "" + isConnecting(), "time", "" + delayMillis, "nextTime", "" + this.nextConnectTime);
        if (!this.initialized) {
            return false;
        }
        boolean connecting = isConnecting();
        // A negative delay during a running attempt does nothing if a connect is already
        // scheduled. Otherwise it schedules one in 11000 ms.
        if (connecting && delayMillis < 0) {
            if (this.nextConnectTime > 0) {
                isConnecting();
                AppUtils.isAvailable();
                return false;
            }
            delayMillis = 11000;
            isConnecting();
            AppUtils.isAvailable();
        }
        long scheduledTime = this.nextConnectTime;
        // nextConnectTime holds the last scheduled delay length, not a clock time, and realConnect
        // resets it to -1. A new request must be shorter to replace it: with 5000 recorded, 8000
        // returns false and 2000 reschedules. A recorded 0 lets any request through, because the
        // check needs a value above 0.
        if (scheduledTime > 0 && delayMillis >= scheduledTime) {
            return false;
        }
        Handler handler = getHandler();
        if (handler == null) {
            AppUtils.reportLegoEvent("socket", "handlerNull");
            AppUtils.isAvailable();
            return false;
        }
        // Only one CONNECT stays queued, and the older one is replaced.
        if (handler.hasMessages(ClientHandler.CONNECT)) {
            handler.removeMessages(ClientHandler.CONNECT);
            AppUtils.reportLegoEvent("socket", "hasMsg");
        }
        AppUtils.reportLegoEvent("socket", "sendConnectMsg");
        this.nextConnectTime = delayMillis;
        Message obtain = Message.obtain();
        obtain.what = ClientHandler.CONNECT;
        obtain.obj = reason;
        handler.sendMessageDelayed(obtain, delayMillis);
        return true;
    }

    @Nullable
    public final Handler getHandler() {
        // With no looper the socket thread is not started, so callers get null and connectDelayed
        // gives up.
        Looper looper = ImSocketThread.InstanceHolder.INSTANCE.getLooper();
        if (looper == null) {
            return null;
        }
        ClientHandler current = this.handler;
        // A new handler is made when none is cached or when the cached one is bound to a different
        // looper.
        if (current == null || current.getLooper() != looper) {
            this.handler = new ClientHandler(looper);
        }
        return this.handler;
    }

    public final boolean isConnecting() {
        boolean result;
        // This read and setConnecting's write use the same interned-string lock.
        synchronized ("isConnecting_SocketWatcher") {
            result = this.connecting;
        }
        return result;
    }

    /**
     * 连接错误状态通知
     * */
    public final void notifyError(IException exception) {
        // Nothing happens without loginState, which is why CLOSE calls this before nulling it.
        TaskMarker taskMarker = this.loginState;
        if (taskMarker != null) {
            String message = "sockettiaoshi notifyError exp = " + exception;
            AppUtils.isAvailable();
            AppUtils.reportLegoEvent("socket", "socketInvalid", "ip",
                    SocketConfig.getInstance().serverHost, "port", new StringBuilder("").append(SocketConfig.getInstance().serverPort).toString(),
                    "exp", exception != null ? exception.getMessage() : "");
            LoginContextHolder holder = (LoginContextHolder) taskMarker;
            // LoginResultListener sets loggedIn after a successful login. In that case the flags
            // are reset and LoginFailTask is posted to the main thread. Otherwise the owner's
            // onLoginFailed runs on the calling thread with its listener.
            if (AccountHolder.getInstance().loggedIn) {
                if (holder.owner.firstAttempt) {
                    holder.owner.firstAttempt = false;
                }
                LoginInfoManager.getInstance().loginInProgress = false;
                AccountHolder.getInstance().loggedIn = false;
                CallNotifyDispatcher dispatcher = CallNotifyDispatcher.getInstance();
                LoginProxy.LoginException loginException = new LoginProxy.LoginException(exception);
                ThreadDispatcher.getInstance().postToMainThread(new LoginFailTask(dispatcher, loginException));
            } else {
                holder.owner.onLoginFailed(new LoginProxy.LoginException(exception), holder.owner.listener);
            }
        }
    }

    public final void handleLoginFailure(IException exception) {
        notifyError(exception);
        ClientFactory.Holder2.instance.stopKeepAlive(0);
        // An uninitialized client, or a PPU or code error, stops the reconnect strategy, drops its
        // connector and closes the socket and worker. Other errors leave retrying to the strategy.
        if (!initialized ||
                exception instanceof PPUErrorException ||
                exception instanceof CodeErrorException) {
            ReconnectStrategyImpl instance = ReconnectStrategy.Holder2.instance;
            AppUtils.reportLegoEvent("socket", "stop");
            instance.stopReconnecting();
            instance.socketConnector = null;
            closeSocketAndReceiver();
        }
        // The link is marked not valid in every case.
        SpeedMonitor.Holder2.instance.setValid(false);
    }

    public final void setConnecting(boolean value) {
        synchronized ("isConnecting_SocketWatcher") {
            this.connecting = value;
        }
    }

    /**
     * 内部Handler操作
     * */
    @NBSInstrumented
    public class ClientHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler;

        /**
         * The constructor is private, so instances come only from getHandler, bound to the socket
         * thread's looper.
         */
        private ClientHandler(Looper looper) {
            super(looper);
            this.nbsHandler = new NBSRunnableInspect();
        }

        /**
         * CONNECT runs realConnect, CLOSE shuts the client down, and NOTIFY_LOGIN_ERROR fails a
         * pending login request.
         */
        public static final int CONNECT = 1;
        public static final int CLOSE = 2;
        public static final int NOTIFY_LOGIN_ERROR = 3;

        @Override
        public void handleMessage(Message message) {
            NBSRunnableInstrumentation.preRunMethod(this);
            switch (message.what) {
                case CONNECT:
                    // A non-String obj gives an empty reason.
                    String reason = message.obj instanceof String ? (String) message.obj : "";
                    ImSocketClient.realConnect(ImSocketClient.this, reason);
                    break;
                case CLOSE:
                    ImSocketClient client = ImSocketClient.this;
                    AppUtils.isAvailable();
                    AppUtils.reportLegoEvent("socket", "closeIM");
                    // initialized goes false first, so connect requests from now on return early.
                    client.initialized = false;
                    client.closeSocketAndReceiver();
                    // notifyError must run while loginState is still set, so it comes before the
                    // fields are nulled below.
                    client.notifyError(AppUtils.buildApiException("close im", -2, "", "", ""));
                    client.serverList = null;
                    client.loginParamsProvider = null;
                    client.loginState = null;
                    SpeedMonitor.Holder2.instance.setValid(false);
                    SpeedMonitor.Holder2.instance.setLoginSeq(-1);
                    ImSocketThread socketThread = ImSocketThread.InstanceHolder.INSTANCE;
                    // Clearing started makes getLooper return null, so getHandler returns null and
                    // connectDelayed can schedule nothing more.
                    synchronized (socketThread) {
                        socketThread.started = false;
                    }
                    ReconnectStrategyImpl strategy = ReconnectStrategy.Holder2.instance;
                    AppUtils.reportLegoEvent("socket", "stop");
                    strategy.stopReconnecting();
                    strategy.socketConnector = null;
                    KeepAliveManager keepAliveManager = ClientFactory.Holder2.instance;
                    AppUtils.isAvailable();
                    TaskScheduler.getInstance().unregister(keepAliveManager.keepAliveStrategy);
                    break;
                case NOTIFY_LOGIN_ERROR:
                    // Acts only while an attempt is running and only when the message's obj is the
                    // current receive worker, so a message from a replaced worker is ignored.
                    if (ImSocketClient.this.isConnecting() && message.obj == ImSocketClient.this.receiveWorker) {
                        SpeedMonitor instance = SpeedMonitor.Holder2.instance;
                        synchronized (instance) {
                            int loginSeq = instance.loginSeq;
                            // A loginSeq above 0 marks a login request still waiting, and it is
                            // failed with -11 through the codec's listener center. realConnect and
                            // LoginResultListener reset the seq to -1.
                            if (loginSeq > 0) {
                                MsgListenerCenter center = CodecHolder.codec;
                                SocketCommand command = CmdTable.loginSocketErrorCmd;
                                center.notifyFail(loginSeq, AppUtils.buildApiException("loginButSocketError",
                                        -11,
                                        command.cmd,
                                        command.subCmd, ""));
                            }
                        }
                    }
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);

        }
    }
}
