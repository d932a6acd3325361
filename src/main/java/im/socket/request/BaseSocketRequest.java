/*
 * Runs every socket request through one send path. It does an optional network check, takes a
 * request id from a shared wrapping counter, registers a timeout listener under that id, and posts
 * the command, protobuf message and packet entry to the sender's handler. Subclasses supply only
 * the command and the message. send() calls getCommand() several times, so any side effects in it
 * repeat.
 */
package im.socket.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import app.util3.AppUtils;
import com.welbelix.supermancall.core.App;
import im.support.GsonUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.SpeedMonitor;
import im.packet.model.PacketEntry;
import im.service.registry.CodecHolder;
import im.service.registry.ConfigProvider;
import im.service.registry.ImCallback;
import im.socket.pbmsg.PbMsgSender;
import im.service.registry.ReconnectStrategy;
import app.socket.listener.TimeoutListener;
import app.im.response.BaseResponse2;
import com.squareup.wire.Message;
import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.IException;

public abstract class BaseSocketRequest<T extends BaseResponse2> {
    /**
     * Optional. When it is null, no timeout listener is registered and an unavailable network does
     * not stop the send.
     */
    public ImCallback<T> listener;

    /**
     * Overwritten from MsgIdCounter on every send(), so it only holds a value once send has
     * started.
     */
    public int requestId;
    public long uid;


    public abstract SocketCommand getCommand();

    public abstract Message buildMessage ();

    public final void send() {
        // Any Throwable thrown by the connectivity lookup is swallowed, and the send continues as
        // if the network were up.
        try {
            // SendMsgRequest sends skip this network pre-check and go straight on to id
            // assignment.
            if (!(this instanceof SendMsgRequest)) {
                Context context = App.getContext();
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();

                // With a listener set, reports code -12 with the connectivity details and returns
                // before any request id is taken.
                if (!(networkinfo != null && networkinfo.isAvailable())) {
                    if (listener != null) {
                        SocketErrorException e = new SocketErrorException("networkinfo#info =" + networkinfo + ";infoAvailable = " + (networkinfo == null ? "" : networkinfo.isAvailable()) + ";type = " + (networkinfo == null ? "" : networkinfo.getType()), -12);
                        listener.onError(e);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
        }

        // The class lock keeps ids unique across threads. The counter is bumped before the range
        // check: from 1000000 the increment gives 1000001, which resets it, so that request gets
        // id 100.
        synchronized (MsgIdCounter.class) {
            if (1000000 < ++MsgIdCounter.counter) {
                MsgIdCounter.counter = 100;
            }
            requestId = MsgIdCounter.counter;
        }

        // Records the login request's id with the speed monitor.
        if (getCommand() == CmdTable.USER_LOGIN) {
            SpeedMonitor.Holder2.instance.setLoginSeq(requestId);
        }

        // A null command ends the send here, after an id has already been used up.
        if (getCommand() == null) {
            String s = "send cmd is empty" + this;
            AppUtils.isAvailable();
            return;
        }
        if (getCommand() == null || !getCommand().hasCmdAndSubCmd()) {
            String s = "cmd or subcmd is null " + this.getClass();
            AppUtils.isAvailable();
        }

        String registerLog = "sockettiaoshi base msg register listener " + getCommand();
        AppUtils.isAvailable();
        if (listener != null) {
            // Registered under the request id before the packet is queued.
            CodecHolder.codec.register(requestId, new TimeoutListener(requestId, getCommand(), listener));
        }

        PbMsgSender sender = ConfigProvider.Holder2.instance;
        SocketCommand command = getCommand();
        Message message = buildMessage();
        PacketEntry packetEntry = new PacketEntry(requestId, uid, null);
        // login and keep-alive packets do not go through the reconnect strategy
        if (command != null && !command.equals(CmdTable.USER_LOGIN) && !command.equals(CmdTable.USER_KEEP_ALIVE)) {
            ReconnectStrategy.Holder2.instance.resetIfDelayed();
        }
        PbMsgSender.SendTask packageData = new PbMsgSender.SendTask();
        packageData.cmdKey = command;
        packageData.pbMsg = message;
        packageData.commonVo = packetEntry;
        android.os.Message osMessage = android.os.Message.obtain();
        osMessage.what = PbMsgSender.SendHandler.PACKAGE_SOURCE_VO;
        osMessage.obj = packageData;
        Handler handler = sender.getHandler();
        // With no handler, the request fails at once through the codec with code -1, the command,
        // the sub-command and the message as JSON.
        if (handler == null) {
            SocketCommand dataCmd = packageData.cmdKey;
            IException e = AppUtils.buildApiException("DefaultBasePbMsgSender.sendPackageDataMsg handler is null", -1,
                    dataCmd == null ? "" : dataCmd.cmd, dataCmd != null ? dataCmd.subCmd : "", GsonUtils.toJson(packageData.pbMsg));
            CodecHolder.codec.notifyFail(((PbMsgSender.SendTask) osMessage.obj).commonVo.seq, e);
        } else {
            handler.sendMessage(osMessage);
        }
    }
}
