package com.ralsavex.huntertools.listener;

/**
 * Receives the steps of an app install on the attached phone (authorisation, then install), each as
 * the JSON of a CheckResultVo.
 */
public interface InstallAppListener {
    void onAuthComplete(String reason);

    void onAuthFailed(String reason);

    void onInstallSuccess(String reason);

    void onInstallFailed(String reason);
}
