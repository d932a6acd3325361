package app.im.notify3;

import im.common.ImHelper;

/**
 * the logout task
 */
public class LogoutTask implements Runnable {

    private final KickoutHandler handler;

    public LogoutTask(KickoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ImHelper.getLoginProxy().cancel();
    }
}
