package com.ralsavex.huntertools.listener;

/**
 * Receives the result of an inspection call as the JSON of a CheckResultVo.
 */
public interface ReportListener {
    void onSuccess(String result);

    void onFailed(String failReason);
}
