package com.ralsavex.im.sdk.db.bean;

/**
 * 系统消息，greenDAO 实体（表 SYSTEM_MESSAGE_VO）
 */
public class SystemMessageVo {

    private Long msgId;
    private String tid;
    private Integer type;
    private Long time;
    private Integer readStatus;
    private String originalContent;
    private String coverSrc;
    private Integer showCount;
    private String jumpType;
    private String jumpKey;
    private String jumpValue;
    private String subTitle;
    private String subContent;
    private String subImage;
    private Integer subImageWidth;
    private Integer subImageHeight;
    private String routerUrl;
    private Long groupId;
    private Integer subType;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    // read from the message body, not stored
    private transient String businessCode;

    public SystemMessageVo() {
    }

    public SystemMessageVo(Long msgId, String tid, Integer type, Long time, Integer readStatus, String originalContent, String coverSrc, Integer showCount, String jumpType, String jumpKey, String jumpValue, String subTitle, String subContent, String subImage, Integer subImageWidth, Integer subImageHeight, String routerUrl, Long groupId, Integer subType, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5) {
        this.msgId = msgId;
        this.tid = tid;
        this.type = type;
        this.time = time;
        this.readStatus = readStatus;
        this.originalContent = originalContent;
        this.coverSrc = coverSrc;
        this.showCount = showCount;
        this.jumpType = jumpType;
        this.jumpKey = jumpKey;
        this.jumpValue = jumpValue;
        this.subTitle = subTitle;
        this.subContent = subContent;
        this.subImage = subImage;
        this.subImageWidth = subImageWidth;
        this.subImageHeight = subImageHeight;
        this.routerUrl = routerUrl;
        this.groupId = groupId;
        this.subType = subType;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getCoverSrc() {
        return coverSrc;
    }

    public void setCoverSrc(String coverSrc) {
        this.coverSrc = coverSrc;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getSubImage() {
        return subImage;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public Integer getSubImageWidth() {
        return subImageWidth;
    }

    public void setSubImageWidth(Integer subImageWidth) {
        this.subImageWidth = subImageWidth;
    }

    public Integer getSubImageHeight() {
        return subImageHeight;
    }

    public void setSubImageHeight(Integer subImageHeight) {
        this.subImageHeight = subImageHeight;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
}
