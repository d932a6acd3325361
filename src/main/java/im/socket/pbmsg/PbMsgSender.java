/*
 * Sends protobuf requests over the IM socket and retries them on timeout, running every step on
 * the socket thread's looper through SendHandler. A SendTask posted as PACKAGE_SOURCE_VO is
 * encoded by sendPackageVo into a PendingPacket, which sendPackage posts as SEND. The SEND case
 * writes the header and then the body, and schedules a CHECK_TIME_OUT, which either resends
 * through sendPackage or reports the seq as failed to the codec. retryCount and ackCount on each
 * packet carry state between these steps, and pendingPackages holds packets waiting for their
 * check under the default policy.
 */
package im.socket.pbmsg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.pb.CProtocolClientReq;
import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.IException;

import app.util3.AppUtils;
import com.welbelix.supermancall.core.App;
import im.support.GsonUtils;
import app.socket.SocketConfig;
import app.socket.SpeedMonitor;
import app.im.callback.MsgStatusProvider;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import im.packet.model.PacketEntry;
import im.packet.model.PendingPacket;
import im.service.registry.ClientHolder;
import im.service.registry.CodecHolder;
import im.service.registry.ConfigProvider;
import im.service.registry.ReconnectStrategy;
import im.service.registry.StrategyFactory;
import app.socket.ImSocketThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

public class PbMsgSender implements ConfigProvider {
    // Added to on the socket thread while the login reply's thread resends and clears it
    public List<PendingPacket> pendingPackages = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by getHandler and replaced when the socket thread's looper changes, so until
     * getHandler runs it can be null or bound to an old looper.
     */
    public SendHandler handler;

    @Nullable
    public final synchronized SendHandler getHandler() {
        // Returns null while the socket thread has no looper; callers in this class then fail the
        // seq instead of queuing the packet.
        Looper looper = ImSocketThread.InstanceHolder.INSTANCE.getLooper();
        if (looper == null) {
            return null;
        }

        if (handler == null) {
            handler = new SendHandler(looper);
            AppUtils.logDebug("im_socket_key getHandler() handler=null, create new");
        } else {
            if (handler.getLooper() != looper) {
                AppUtils.logDebug("im_socket_key getHandler() handler.loop not equal, create new");
                // Drops every SEND, CHECK_TIME_OUT and PACKAGE_SOURCE_VO message still queued on
                // the old handler, so those packets get neither a write nor a timeout check.
                handler.removeCallbacksAndMessages(null);
                handler = new SendHandler(looper);
            }
        }
        return handler;
    }

    /**
     * Input to the PACKAGE_SOURCE_VO message: the command, its protobuf body, and the seq,
     * version, uid, client type and callback carried by commonVo.
     */
    public static class SendTask {
        public SocketCommand cmdKey;
        public com.squareup.wire.Message pbMsg;
        public PacketEntry commonVo;
    }

    /**
     * All three cases run on the socket thread's looper, and in this class the packet counters are
     * only changed here.
     */
    public class SendHandler extends Handler {
        public static final int SEND = 1;
        public static final int CHECK_TIME_OUT = 2;
        public static final int PACKAGE_SOURCE_VO = 3;

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND:
                    if (!(msg.obj instanceof PendingPacket)) {
                        return;
                    }

                    ((PendingPacket) msg.obj).retryCount++;
                    AppUtils.isAvailable();
                    boolean success;

                    // A SocketErrorException, thrown when a login-requiring packet finds no valid
                    // socket, starts a reconnect and counts as a failed write.
                    try {
                        success = PbMsgSender.this.sendPackageDirectly((PendingPacket) msg.obj);
                    } catch (SocketErrorException e) {
                        AppUtils.reportLegoEvent("socket", "sendPackageVoException", "exp", e.toString());
                        ClientHolder.client.startConnect("sendWorkerExit");
                        AppUtils.isAvailable();
                        success = false;
                    }

                    // ackCount counts writes that went out, while retryCount counts attempts;
                    // getTimeOutMillis compares the two.
                    if (success) {
                        ((PendingPacket) msg.obj).ackCount++;
                    }

                    // A failed write fails the seq at once only when requiresLogin is false. When it
                    // is true, a timeout check is still scheduled, so a resend may follow.
                    if (!success && !((PendingPacket) msg.obj).requiresLogin) {
                        IException exception = AppUtils.buildApiException("login send fail", -7, "", "", "");
                        CodecHolder.codec.notifyFail(((PendingPacket) msg.obj).seqId, exception);

                    } else {
                        sendCheckTimeoutMsg((PendingPacket) msg.obj);
                    }
                    break;

                case CHECK_TIME_OUT:
                    if (!(msg.obj instanceof PendingPacket)) {
                        return;
                    }

                    // The packet leaves the pending list before the codec is asked, so a resent
                    // packet is added again only when its next check is scheduled.
                    pendingPackages.remove(msg.obj);
                    // If the codec reports no timeout for this seq, handling stops here with
                    // neither a resend nor a failure.
                    if (!CodecHolder.codec.checkTimeout(((PendingPacket) msg.obj).seqId)) {
                        return;
                    }

                    AppUtils.isAvailable();
                    AppUtils.reportLegoEvent("socket", "timeout", "canResend", "" + ((PendingPacket) msg.obj).canResend(), "subcmd", ((PendingPacket) msg.obj).tag, "seq", String.valueOf(((PendingPacket) msg.obj).seqId));

                    boolean resend;
                    PendingPacket packet = (PendingPacket) msg.obj;
                    MsgStatusProvider strategy = packet.callback;
                    if (strategy != null) {
                        // A callback decides from the attempt count, and its resend is posted with
                        // delay -1, which Handler treats as zero.
                        resend = strategy.hasFlag(packet.retryCount);
                        if (resend) {
                            PendingPacket resendPacket = ((PendingPacket) msg.obj);
                            AppUtils.reportLegoEvent("socket", "resendPackage", "cmd", resendPacket.sessionId, "subcmd",
                                    resendPacket.tag,
                                    "data", GsonUtils.toJson(resendPacket.message),
                                    "strategy", strategy.getClass().getSimpleName());

                            ReconnectStrategy.Holder2.instance.resetIfDelayed();
                            sendPackage((PendingPacket) msg.obj, -1);
                        }
                    } else {
                        // Without a callback the packet's own canResend decides, and the resend
                        // delay comes from getTimeOutMillis.
                        resend = packet.canResend();
                        if (resend) {
                            PendingPacket resendPacket = ((PendingPacket) msg.obj);
                            AppUtils.reportLegoEvent("socket", "resendPackage", "cmd", resendPacket.sessionId, "subcmd",
                                    resendPacket.tag,
                                    "data", GsonUtils.toJson(resendPacket.message),
                                    "strategy", "default");

                            ReconnectStrategy.Holder2.instance.resetIfDelayed();
                            sendPackage((PendingPacket) msg.obj, getTimeOutMillis((PendingPacket) msg.obj));
                        }
                    }

                    // When no resend happens the seq fails with code -6, and the message includes
                    // the active network's state and type.
                    if (!resend) {
                        final NetworkInfo networkInfo = ((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        IException exception = AppUtils.buildApiException("time out#netInfo =" + networkInfo + ";netInfoAvailable = " + (networkInfo == null ? "" : networkInfo.isAvailable()) + ";netType = " + (networkInfo == null ? "" : networkInfo.getType()), -6, ((PendingPacket) msg.obj).sessionId, ((PendingPacket) msg.obj).tag, GsonUtils.toJson(((PendingPacket) msg.obj).message));
                        CodecHolder.codec.notifyFail(((PendingPacket) msg.obj).seqId, exception);
                    }
                    break;

                case PACKAGE_SOURCE_VO:
                    if (!(msg.obj instanceof SendTask)) {
                        return;
                    }
                    AppUtils.isAvailable();
                    sendPackageVo((SendTask) msg.obj);
                    break;
            }
        }
    }

    /**
     * Schedules the CHECK_TIME_OUT for a packet just handled by SEND; for the clear-pending
     * command it cancels the outstanding checks instead.
     */
    private void sendCheckTimeoutMsg(PendingPacket packet) {
        if (packet == null) return;

        Message msg = Message.obtain();
        msg.what = SendHandler.CHECK_TIME_OUT;
        msg.obj = packet;

        SendHandler handler = getHandler();
        if (handler == null) {
            IException exception = AppUtils.buildApiException("DefaultBasePbMsgSender.sendCheckTimeoutMsg handler is null", -1, packet.sessionId, packet.tag, GsonUtils.toJson(packet.message));
            CodecHolder.codec.notifyFail(((PendingPacket) msg.obj).seqId, exception);
            return;
        }

        SocketCommand commandKey = SocketCommand.find(packet.sessionId, packet.tag);
        // The clear-pending command removes every queued CHECK_TIME_OUT and empties
        // pendingPackages, and gets no timeout check of its own.
        if (commandKey == CmdTable.clearPendingCommand) {
            handler.removeMessages(SendHandler.CHECK_TIME_OUT);
            pendingPackages.clear();
            return;
        }

        MsgStatusProvider strategy = packet.callback;
        if (strategy == null) {
            SocketConfig.getInstance();
            // Delay is 15000 ms times retryCount, e.g. retryCount 2 gives 30000 ms.
            handler.sendMessageDelayed(msg, packet.retryCount * 15000L);
            // Under the default policy, fire-and-forget packets still get a timeout check but are
            // kept out of pendingPackages.
            if (!(commandKey == CmdTable.fireAndForgetCommand)) {
                pendingPackages.add(packet);
            }
        } else {
            // With a callback, the callback picks the delay and the packet is not added to
            // pendingPackages.
            handler.sendMessageDelayed(msg, strategy.getTime(packet.retryCount));
        }
    }

    // Resend delay: after the first write on a fast link, or the second write when every
    // attempt was written, the connection is checked again before resending.
    private long getTimeOutMillis(PendingPacket packet) {
        // -1 means resend at once, since Handler clamps a negative delay to zero.
        if (packet == null) return -1;
        if (!SpeedMonitor.Holder2.instance.isValid()) return -1;
        // Example: the first write went out (ackCount 1) on a high-speed link; if a fresh check
        // finds the socket valid the resend is immediate, otherwise a reconnect starts and the
        // resend waits 7500 ms.
        if (packet.ackCount == 1 && SpeedMonitor.Holder2.instance.highSpeed) {
            SpeedMonitor.Holder2.instance.check();
            boolean isAvailable = SpeedMonitor.Holder2.instance.isValid();
            if (!isAvailable) {
                ClientHolder.client.startConnect("sendingAndCheckConnectionFail");
            }
            if (isAvailable) {
                return -1;
            }
            SocketConfig.getInstance();
            return 7500L;
        }
        SocketConfig.getInstance();
        // Example: two attempts, both written (retryCount 2, ackCount 2); an invalid socket after
        // the check starts a reconnect and delays the resend 15000 ms, and any other count resends
        // at once.
        if (packet.ackCount == 2 && packet.ackCount == packet.retryCount) {
            SpeedMonitor.Holder2.instance.check();
            boolean isAvailable = SpeedMonitor.Holder2.instance.isValid();
            if (!isAvailable) {
                ClientHolder.client.startConnect("sendingAndCheckConnectionFail");
            }
            if (isAvailable) {
                return -1;
            }
            SocketConfig.getInstance();
            return 15000L;
        }
        return -1;
    }

    /**
     * Returns false without writing for a null packet, a negative seq or a missing header;
     * otherwise the header bytes go out before the body.
     */
    private boolean sendPackageDirectly(PendingPacket packet) throws SocketErrorException {
        if (packet == null) {
            AppUtils.isAvailable();
            return false;
        }

        if (packet.seqId < 0) {
            AppUtils.isAvailable();
            return false;
        }

        // Only login-requiring packets throw here; other packets are written even when the socket
        // is not valid.
        if (packet.requiresLogin && !(SpeedMonitor.Holder2.instance.isValid())) {
            throw new SocketErrorException("not a valid socket");
        }

        if (packet.header == null) {
            AppUtils.isAvailable();
            return false;
        }

        if (packet.data == null) {
            // A null body is sent with a header length of zero.
            packet.header.org_len = 0;
        }

        AppUtils.isAvailable();
        StrategyFactory.Holder2.instance.sendBytes(packet.header.getBytes());
        AppUtils.isAvailable();
        StrategyFactory.Holder2.instance.sendBytes(packet.data);
        AppUtils.isAvailable();
        return true;
    }

    /**
     * Posts the packet as SEND after timeout ms, with no delay when timeout is negative; with no
     * looper the seq fails with code -1 instead.
     */
    public final void sendPackage(PendingPacket pkt, long timeout) {
        if (pkt == null) return;
        Message msg = Message.obtain();
        msg.what = SendHandler.SEND;
        msg.obj = pkt;

        SendHandler handler = getHandler();
        if (handler == null) {
            IException exception = AppUtils.buildApiException("DefaultBasePbMsgSender.sendPackageVoMsg handler is null", -1, pkt.sessionId, pkt.tag, GsonUtils.toJson(pkt.message));
            CodecHolder.codec.notifyFail(((PendingPacket) msg.obj).seqId, exception);
            return;
        }
        handler.sendMessageDelayed(msg, timeout);
    }

    /**
     * Input without a command that has both cmd and subCmd, without a body, or without a commonVo
     * whose seq is at least zero is logged and dropped without notifying the codec.
     */
    private void sendPackageVo(SendTask sendTask) {
        if (sendTask == null) return;

        SocketCommand commandKey = sendTask.cmdKey;
        com.squareup.wire.Message pbMsg = sendTask.pbMsg;
        PacketEntry commonVo = sendTask.commonVo;

        if (commandKey == null || !commandKey.hasCmdAndSubCmd()) {
            AppUtils.logInfoArgs("send", "send pb msg");
            return;
        }

        if (pbMsg == null) {
            AppUtils.logInfoArgs("send", "pb msg is null cmd = " + commandKey);
            return;
        }

        byte[] contentBuff = pbMsg.encode();
        if (commonVo == null || commonVo.seq < 0) {
            AppUtils.logInfoArgs("send", "lack common vo");
            return;
        }

        // The protobuf body becomes protocol_content of a CProtocolClientReq carrying cmd, subCmd,
        // version, uid, seq and client type; that encoded request is the packet body.
        CProtocolClientReq reqData = new CProtocolClientReq.Builder().cmd(commandKey.cmd).sub_cmd(commandKey.subCmd).version(commonVo.protocolVersion).uid(commonVo.uid).seq(commonVo.seq).source_type(commonVo.clientType).protocol_content(ByteString.of(contentBuff)).build();

        int seqId = commonVo.seq;
        //save request info
        final PendingPacket pkt = new PendingPacket(seqId);
        pkt.data = reqData.encode();
        Integer packageType = CmdTable.commandTypeMap.get(commandKey);
        // Commands missing from commandTypeMap get package type 2; the header length is the
        // encoded request's byte count.
        pkt.header = new PackagerHeader(packageType != null ? packageType : 2, pkt.data != null ? pkt.data.length : 0);
        pkt.requiresLogin = commandKey.requiresLogin;
        pkt.sessionId = commandKey.cmd;
        pkt.tag = commandKey.subCmd;
        pkt.message = pbMsg;
        pkt.callback = commonVo.callback;
        pkt.sendTime = commonVo.uid;
        // Delay -1 posts the packet's first SEND without waiting.
        sendPackage(pkt, -1);
    }
}
