package app.im.send.impl;

import com.ralsavex.im.sdk.core.model.LoginParams;

import im.service.registry.MessageMarker;

/**
 * 一次登录的参数，供连接客户端组装登录与登出请求
 */
public class LoginParamsHolder implements MessageMarker {
    public final LoginManager owner;
    public final LoginParams loginParams;
    public final long uid;

    public LoginParamsHolder(LoginManager owner, LoginParams loginParams) {
        this.owner = owner;
        this.loginParams = loginParams;
        this.uid = loginParams.getUid();
    }
}
