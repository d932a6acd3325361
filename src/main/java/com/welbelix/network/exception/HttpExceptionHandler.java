/*
 * Defines a shared static map from string keys to message strings, plus two exception types that
 * each carry an error code, an HTTP status code and a message field. ResponseThrowable always
 * wraps a cause, and its two-argument form leaves httpCode at Java's default of 0.
 */
package com.welbelix.network.exception;

import java.util.HashMap;
import java.util.Map;

public class HttpExceptionHandler {

    public static final Map<String, String> errorMessages = new HashMap<>();

    public static class ResponseThrowable extends Exception {
        public int errorCode;
        public int httpCode;
        public String message;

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
     * Declared without static, so each instance needs an enclosing HttpExceptionHandler instance
     * to be created.
     */
    public class ServerException extends RuntimeException {
        public int errorCode;
        public int httpCode;
        public String message;
    }

}
