/*
 * Singleton holder for system message sync, built on BaseResponseHandler.
 */
package app.im.send.impl;

import h.d0.j.b.b.contact.BaseResponseHandler;

/**
 * 系统消息同步管理类
 */
public class SyncSysMsgManager extends BaseResponseHandler {

    public static volatile SyncSysMsgManager instance;
}
