package app.im.socket.receive;

import android.os.Handler;
import android.os.Message;

import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.pb.CProtocolServerResp;
import com.ralsavex.im.module.excep.CodeErrorException;
import com.ralsavex.im.module.excep.PPUErrorException;

import app.im.response.BaseResponse2;
import app.socket.ImSocketClient;
import app.socket.SpeedMonitor;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.util3.AppUtils;
import im.service.registry.ClientHolder;
import im.service.registry.StrategyFactory;
import im.socket.pbmsg.ReceiveDispatcher;

/**
 * 收包线程：读出每个包，解开回包信封，把回复交给按 seq 登记的回调、把推送交给按命令登记的监听。
 * 连接断开时若本线程仍有效，通知正在进行的登录失败并发起重连。
 */
public class PackageVoReceiveWorker extends Thread {
    // the server's code for a login whose ppu it does not accept
    public static final int CODE_PPU_ERROR = 401;

    public static final ReceiveDispatcher dispatcher = new ReceiveDispatcher();

    public volatile boolean valid = true;

    public PackageVoReceiveWorker() {
        super("im_socket_receive_thread");
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void run() {
        SocketImpl socket = StrategyFactory.Holder2.instance;
        byte[] headerBytes = new byte[PackagerHeader.LENGTH];
        try {
            while (valid) {
                socket.readFully(headerBytes);
                byte[] body = new byte[PackagerHeader.parse(headerBytes).org_len];
                socket.readFully(body);
                if (valid) {
                    dispatch(CProtocolServerResp.ADAPTER.decode(body));
                }
            }
        } catch (Exception e) {
            if (valid) {
                AppUtils.logWarnError("im receive worker exit", e);
                valid = false;
                SpeedMonitor.Holder2.instance.setValid(false);
                ImSocketClient client = ClientHolder.client;
                Handler handler = client.getHandler();
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, ImSocketClient.ClientHandler.NOTIFY_LOGIN_ERROR, this));
                }
                client.startConnect("receiveWorkerExit");
            }
        }
    }

    public static void dispatch(CProtocolServerResp resp) {
        SocketCommand command = SocketCommand.find(resp.cmd, resp.sub_cmd);
        int seq = resp.seq == null ? 0 : resp.seq;
        // a push is delivered to the listener registered under its command
        if (seq == 0) {
            if (command == null) {
                return;
            }
            seq = command.seq;
        }
        int code = resp.code == null ? 0 : resp.code;
        if (code != 0) {
            String message = resp.msg == null ? "" : resp.msg;
            dispatcher.notifyException(seq, command == CmdTable.USER_LOGIN && code == CODE_PPU_ERROR
                    ? new PPUErrorException(message, code, resp.cmd, resp.sub_cmd)
                    : new CodeErrorException(message, code, resp.cmd, resp.sub_cmd));
            return;
        }
        BaseResponse2 response;
        try {
            response = command == null || command.listenerClass == null
                    ? new BaseResponse2() : command.listenerClass.newInstance();
        } catch (Exception e) {
            AppUtils.logWarnError("im response create fail", e);
            return;
        }
        response.channel = command;
        response.decode(resp.protocol_content == null ? null : resp.protocol_content.toByteArray());
        dispatcher.notifyResponse(seq, response);
    }
}
