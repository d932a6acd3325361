package h.d0.im.listener;

import com.ralsavex.im.sdk.core.proxy.LoginProxy;

/**
 * the login status listener
 */
public interface LoginListener extends ImListener {

    /**
     * called when login succeeded
     */
    void onLoginSucceeded();

    /**
     * call when login failed
     *
     * @param loginException the login exception
     */
    void onLoginFailed(LoginProxy.LoginException loginException);

    /**
     * called when something Error occurred
     *
     * @param level  	the error level
     * @param errorType the error type
     * @param message 	the details of the error
     */
    void onLoginError(int level, int errorType, String message);

    /**
     * called when logout
     */
    void onLogout();

    /**
     * callback function of reconnect when it failed
     *
     * @param loginException the login exception
     */
    void onReconnectFailed(LoginProxy.LoginException loginException);

    /**
     * called when socket connect finished
     */
    void onConnected();

    /**
     * called when socket is disconnected
     */
    void onDisconnected();

    /**
     * called when kicked out
     *
     * @param exception the login exception
     */
    void onKickedOut(LoginProxy.LoginException exception);
}
