package com.ralsavex.im.sdk.db.bean;

/**
 * 位置消息（类型 5）的小区 id
 */
public class MessageVoWrapperLocation extends MessageVoWrapper {
    private String villageId;

    private MessageVoWrapperLocation(MessageVo messageVo) {
        super(messageVo);
    }

    public static MessageVoWrapperLocation getInstance(MessageVo vo) {
        if (!isType(vo, 5)) {
            return null;
        }
        if (!(vo.wrapper instanceof MessageVoWrapperLocation)) {
            vo.wrapper = new MessageVoWrapperLocation(vo);
        }
        return (MessageVoWrapperLocation) vo.wrapper;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}
