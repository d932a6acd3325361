package com.ralsavex.im.sdk.db.bean;

/**
 * 与一个联系人的本地未读数；serverMsgId 为待同步到服务器的清零位置（表 UNREAD_COUNT）
 */
public class UnreadCount {

    private Long uid;
    private Integer count;
    private Long serverMsgId;
    private String reserve1;
    private String reserve2;

    public UnreadCount() {
    }

    public UnreadCount(Long uid, Integer count, Long serverMsgId, String reserve1, String reserve2) {
        this.uid = uid;
        this.count = count;
        this.serverMsgId = serverMsgId;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(Long serverMsgId) {
        this.serverMsgId = serverMsgId;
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
}
