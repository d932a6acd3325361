package com.ralsavex.im.sdk.db.bean;

/**
 * 商家名片（类型 11）
 */
public class MessageVoWrapperBusinessCard extends MessageVoWrapper {
    private String nickname;
    private String headImgUrl;
    private String userLevelImgUrl;
    private String userIdLabels;
    private String salesInfo;
    private String catesInfo;
    private String wechat;
    private String mobile;
    private String avgScore;
    private String descScore;
    private String attitudeScore;
    private String raw;

    private MessageVoWrapperBusinessCard(MessageVo messageVo) {
        super(messageVo);
    }

    public static MessageVoWrapperBusinessCard getInstance(MessageVo vo) {
        if (!isType(vo, 11)) {
            return null;
        }
        if (!(vo.wrapper instanceof MessageVoWrapperBusinessCard)) {
            vo.wrapper = new MessageVoWrapperBusinessCard(vo);
        }
        return (MessageVoWrapperBusinessCard) vo.wrapper;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getUserLevelImgUrl() {
        return userLevelImgUrl;
    }

    public void setUserLevelImgUrl(String userLevelImgUrl) {
        this.userLevelImgUrl = userLevelImgUrl;
    }

    public String getUserIdLabels() {
        return userIdLabels;
    }

    public void setUserIdLabels(String userIdLabels) {
        this.userIdLabels = userIdLabels;
    }

    public String getSalesInfo() {
        return salesInfo;
    }

    public void setSalesInfo(String salesInfo) {
        this.salesInfo = salesInfo;
    }

    public String getCatesInfo() {
        return catesInfo;
    }

    public void setCatesInfo(String catesInfo) {
        this.catesInfo = catesInfo;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getDescScore() {
        return descScore;
    }

    public void setDescScore(String descScore) {
        this.descScore = descScore;
    }

    public String getAttitudeScore() {
        return attitudeScore;
    }

    public void setAttitudeScore(String attitudeScore) {
        this.attitudeScore = attitudeScore;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
