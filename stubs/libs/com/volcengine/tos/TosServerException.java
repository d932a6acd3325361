/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): an error answer from the object store. */
package com.volcengine.tos;

public class TosServerException extends RuntimeException {
    private final int statusCode;

    public TosServerException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
