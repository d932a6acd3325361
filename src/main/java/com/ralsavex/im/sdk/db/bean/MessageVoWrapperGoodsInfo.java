package com.ralsavex.im.sdk.db.bean;

/**
 * 宝贝分享（类型 6）的按钮与猎人数据
 */
public class MessageVoWrapperGoodsInfo extends MessageVoWrapper {
    private String comBtnRaw;
    private String hunterRaw;

    private MessageVoWrapperGoodsInfo(MessageVo messageVo) {
        super(messageVo);
    }

    public static MessageVoWrapperGoodsInfo getInstance(MessageVo vo) {
        if (!isType(vo, 6)) {
            return null;
        }
        if (!(vo.wrapper instanceof MessageVoWrapperGoodsInfo)) {
            vo.wrapper = new MessageVoWrapperGoodsInfo(vo);
        }
        return (MessageVoWrapperGoodsInfo) vo.wrapper;
    }

    public String getComBtnRaw() {
        return comBtnRaw;
    }

    public void setComBtnRaw(String comBtnRaw) {
        this.comBtnRaw = comBtnRaw;
    }

    public String getHunterRaw() {
        return hunterRaw;
    }

    public void setHunterRaw(String hunterRaw) {
        this.hunterRaw = hunterRaw;
    }
}
