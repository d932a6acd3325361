package app.im.send.impl;

import com.ralsavex.im.sdk.core.proxy.LoginProxy;

/**
 * 在主线程通知登录回调成功，并清除该回调
 */
public class LoginSuccessRunnable implements Runnable {
    public final LoginManager owner;

    public LoginSuccessRunnable(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoginProxy.LoginCallback callback = owner.listener;
        if (callback != null) {
            callback.onSuccess();
            owner.listener = null;
        }
    }
}
