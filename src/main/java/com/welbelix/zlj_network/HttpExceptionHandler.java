/*
 * Declares a shared static header map and two error types carrying an error code, HTTP code and
 * message.
 */
package com.welbelix.zlj_network;

import java.util.HashMap;
import java.util.Map;

public class HttpExceptionHandler {

    public static final Map<String, String> headers = new HashMap<>();

    public static class ResponseThrowable extends Exception {
        public String message;
        public int errorCode;
        public int httpCode;

        /**
         * This constructor leaves httpCode at 0; the message field stays null unless assigned.
         */
        public ResponseThrowable(Throwable throwable, int errorCode) {
            super(throwable);
            this.errorCode = errorCode;
        }

        public ResponseThrowable(Throwable throwable, int errorCode, int httpCode) {
            super(throwable);
            this.errorCode = errorCode;
            this.httpCode = httpCode;
        }
    }

    /**
     * Inner and non-static, so creating one needs an enclosing HttpExceptionHandler instance.
     */
    public class ServerException extends RuntimeException {
        public int errorCode;
        public int httpCode;
        public String message;
    }
}
