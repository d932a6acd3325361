package com.ralsavex.im.sdk.db.bean;

/**
 * 客服消息，greenDAO 实体（表 SM_MESSAGE_VO）
 */
public class SmMessageVo {

    private Long clientId;
    private Long serverId;
    private Long motherUid;
    private Long sonUid;
    private Long timestamp;
    private Integer sendStatus;
    private Long triggerServerId;
    private Long triggerClientId;
    private Boolean backward;

    public SmMessageVo() {
    }

    public SmMessageVo(Long clientId, Long serverId, Long motherUid, Long sonUid, Long timestamp, Integer sendStatus, Long triggerServerId, Long triggerClientId, Boolean backward) {
        this.clientId = clientId;
        this.serverId = serverId;
        this.motherUid = motherUid;
        this.sonUid = sonUid;
        this.timestamp = timestamp;
        this.sendStatus = sendStatus;
        this.triggerServerId = triggerServerId;
        this.triggerClientId = triggerClientId;
        this.backward = backward;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getMotherUid() {
        return motherUid;
    }

    public void setMotherUid(Long motherUid) {
        this.motherUid = motherUid;
    }

    public Long getSonUid() {
        return sonUid;
    }

    public void setSonUid(Long sonUid) {
        this.sonUid = sonUid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Long getTriggerServerId() {
        return triggerServerId;
    }

    public void setTriggerServerId(Long triggerServerId) {
        this.triggerServerId = triggerServerId;
    }

    public Long getTriggerClientId() {
        return triggerClientId;
    }

    public void setTriggerClientId(Long triggerClientId) {
        this.triggerClientId = triggerClientId;
    }

    public Boolean getBackward() {
        return backward;
    }

    public void setBackward(Boolean backward) {
        this.backward = backward;
    }
}
