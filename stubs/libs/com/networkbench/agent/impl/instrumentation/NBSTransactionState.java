/* Stand-in for the Tingyun APM agent: the state of one network transaction. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTransactionState {
    private int errorCode;
    private String errorInfo;
    private int statusCode;

    public void setErrorCode(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
