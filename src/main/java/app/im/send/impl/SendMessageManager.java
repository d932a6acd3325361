/*
 * Singleton holder for message sending, built on BaseTask.
 */
package app.im.send.impl;

import h.d0.j.b.b.contact.BaseTask;

/**
 * 发送消息管理类
 */
public class SendMessageManager extends BaseTask {

    public static volatile SendMessageManager instance;
}
