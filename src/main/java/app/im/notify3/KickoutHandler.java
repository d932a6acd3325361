package app.im.notify3;

import com.ralsavex.im.module.ReconnectStrategyImpl;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;

import app.util3.AppUtils;
import app.socket.KeepAliveManager;
import app.socket.SpeedMonitor;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.BaseListener;
import app.im.response.BaseResponse2;
import app.im.response.KickoutUserNotify;
import im.service.registry.ClientFactory;
import im.service.registry.ClientHolder;
import im.service.registry.ReconnectStrategy;
import im.message.notify.CallNotifyDispatcher;
import im.message.notify.CallReasonTask;
import im.message.notify.LoginFailTask;
import im.support.ThreadDispatcher;
import h.d0.scheduler.TaskScheduler;


/**
 * 抢登通知处理
 */

public class KickoutHandler extends BaseListener {

    public volatile static KickoutHandler instance;

    public static KickoutHandler getInstance() {
        if (instance == null) {
            synchronized (KickoutHandler.class) {
                if (instance == null) {
                    instance = new KickoutHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.KICKOUT;
    }

    @Override
    public boolean handleData(BaseResponse2 response) {
        KickoutUserNotify kickoutUserNotify = (KickoutUserNotify) response;
        if (kickoutUserNotify == null) {
            return true;
        }
        AppUtils.logInfo("receive kickout notify");
        AppUtils.reportLegoEvent("socket", "imkickout", "sourceType", String.valueOf(kickoutUserNotify.getFromSourceType()), "foreground", "1");
        int fromSourceType = kickoutUserNotify.getFromSourceType();
        if (fromSourceType == 15 || fromSourceType == 16) {
            // 用户被踢
            ThreadDispatcher.getInstance().postToMainThread(new LogoutTask(this));
            CallNotifyDispatcher callNotifyDispatcher = CallNotifyDispatcher.getInstance();
            int reasonTip = kickoutUserNotify.response == null || kickoutUserNotify.response.reason == null ? -1 : kickoutUserNotify.response.reason;
            String logoutDesc = kickoutUserNotify.response == null ? "" : kickoutUserNotify.response.logout_desc;
            ThreadDispatcher.getInstance().postToMainThread(new CallReasonTask(callNotifyDispatcher, reasonTip, fromSourceType, logoutDesc));
        } else {
            // 长连接被踢
            ReconnectStrategyImpl reconnectStrategyImpl = ReconnectStrategy.Holder2.instance;
            AppUtils.reportLegoEvent("socket", "pause");
            reconnectStrategyImpl.stopReconnecting();
            ClientHolder.client.closeSocketAndReceiver();
            SpeedMonitor.Holder2.instance.setValid(false);
            KeepAliveManager keepAliveManager = ClientFactory.Holder2.instance;
            AppUtils.isAvailable();
            TaskScheduler.getInstance().unregister(keepAliveManager.keepAliveStrategy);

            CallNotifyDispatcher callNotifyDispatcher = CallNotifyDispatcher.getInstance();
            LoginProxy.LoginException exception = new LoginProxy.LoginException(-23);
            ThreadDispatcher.getInstance().postToMainThread(new LoginFailTask(callNotifyDispatcher, exception));
        }
        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
