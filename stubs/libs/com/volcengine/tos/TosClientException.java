/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): a client-side failure. */
package com.volcengine.tos;

public class TosClientException extends RuntimeException {
    public TosClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
