/*
 * Keeps one lazily created LoginInfoManager and offers a helper that deep-clones login parameters,
 * logging the failure instead of throwing.
 */
package im.login;

import com.ralsavex.im.sdk.core.model.LoginParams;

import app.util3.AppUtils;

public class LoginInfoManager {

    public static LoginInfoManager instance;
    public boolean loginInProgress;

    public LoginInfoManager() {
    }

    /**
     * The instance is tested once without the lock and again inside it, so only the first thread
     * through the synchronized block builds it.
     */
    public static LoginInfoManager getInstance() {
        if (instance == null) {
            synchronized (LoginInfoManager.class) {
                if (instance == null) {
                    instance = new LoginInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable from deepClone, errors included, is caught and logged as a warning tagged
     * LoginInfoIMSDK, so it never reaches the caller.
     */
    public void cloneParams(LoginParams loginParams) {
        try {
            loginParams.deepClone();
        } catch (Throwable e) {
            String message = String.format("%s -> %s", "LoginInfoIMSDK", "LoginParams deepClone error ! case:" + e);
            AppUtils.logWarn(message);
        }
    }
}
