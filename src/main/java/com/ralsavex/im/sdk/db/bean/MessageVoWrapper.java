package com.ralsavex.im.sdk.db.bean;

/**
 * 卡片类消息的附加字段，随消息对象保存在内存中（不落库）。
 * 各子类的 getInstance 只在消息类型与卡片类型一致时返回该消息的卡片。
 */
public abstract class MessageVoWrapper {
    public final MessageVo messageVo;

    protected MessageVoWrapper(MessageVo messageVo) {
        this.messageVo = messageVo;
    }

    static boolean isType(MessageVo vo, int type) {
        return vo != null && vo.getType() != null && vo.getType() == type;
    }
}
