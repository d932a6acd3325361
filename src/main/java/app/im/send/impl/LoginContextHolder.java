package app.im.send.impl;

import com.ralsavex.im.sdk.core.model.LoginParams;

import im.service.registry.TaskMarker;

/**
 * 一次登录的上下文：发起登录的 LoginManager 与其参数
 */
public class LoginContextHolder implements TaskMarker {
    public final LoginManager owner;
    public final LoginParams loginParams;

    public LoginContextHolder(LoginManager owner, LoginParams loginParams) {
        this.owner = owner;
        this.loginParams = loginParams;
    }
}
