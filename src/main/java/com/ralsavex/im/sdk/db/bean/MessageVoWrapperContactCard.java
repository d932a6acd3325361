package com.ralsavex.im.sdk.db.bean;

/**
 * 联系方式卡片（类型 10）
 */
public class MessageVoWrapperContactCard extends MessageVoWrapper {
    private String type;
    private String name;
    private String riskTip;
    private String sendTip;
    private String receiveTip;

    private MessageVoWrapperContactCard(MessageVo messageVo) {
        super(messageVo);
    }

    public static MessageVoWrapperContactCard getInstance(MessageVo vo) {
        if (!isType(vo, 10)) {
            return null;
        }
        if (!(vo.wrapper instanceof MessageVoWrapperContactCard)) {
            vo.wrapper = new MessageVoWrapperContactCard(vo);
        }
        return (MessageVoWrapperContactCard) vo.wrapper;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRiskTip() {
        return riskTip;
    }

    public void setRiskTip(String riskTip) {
        this.riskTip = riskTip;
    }

    public String getSendTip() {
        return sendTip;
    }

    public void setSendTip(String sendTip) {
        this.sendTip = sendTip;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }
}
