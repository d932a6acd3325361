/*
 * Declares the contract for an account login step: a subclass runs login with the given
 * parameters, can cancel it, and reports the outcome through the callback as either success or a
 * LoginException whose code classifies the failure.
 */
package com.ralsavex.im.sdk.core.proxy;

import com.ralsavex.im.module.excep.PPUErrorException;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.core.model.LoginParams;

import java.util.Locale;

/**
 * Desc: 账号登录
 */
public abstract class LoginProxy {
    private final String TAG = getClass().getSimpleName();

    public interface LoginCallback {
        void onSuccess();

        void onFailure(LoginException e);
    }

    public abstract void login(final LoginParams request, final LoginCallback loginCallback);

    public abstract void cancel();

    public static class LoginException extends Exception {
        public static final int CONNECTING = -1;
        public static final int PARAMS_ERROR = -11;
        public static final int ACCOUNT_AUTH_ERROR = -21;
        public static final int SOCKET_ERROR = -22;
        public static final int OTHER_TERMINAL_KICKOUT = -23;

        private int errorCode;

        public LoginException(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Classifies the wrapped exception: a PPUErrorException becomes ACCOUNT_AUTH_ERROR, and
         * any other IException becomes SOCKET_ERROR.
         */
        public LoginException(IException exception) {
            super(exception);

            if (exception instanceof PPUErrorException) {
                errorCode = ACCOUNT_AUTH_ERROR;
            } else {
                errorCode = SOCKET_ERROR;
            }
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Puts the code in front of the inherited message. With the cause constructor, that
         * message is the cause's toString, so an auth failure reads "login error code : -21, …".
         */
        @Override
        public String getMessage() {
            return String.format(Locale.CHINESE, "login error code : %d, %s", errorCode, super.getMessage());
        }
    }

}
