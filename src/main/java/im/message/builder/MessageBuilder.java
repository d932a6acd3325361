/*
 * Fills the fields every outgoing message shares: client id, time, sender name, target uid, text
 * and send status. It resets the other fields to null, 0 or false. Subclasses call build() first,
 * then add their own fields and replace the type.
 */
package im.message.builder;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import im.login.AccountHolder;

/**
 * desc:  消息构造器，统一处理通用字段
 */
public class MessageBuilder {

    public long targetUid;
    public String fromName;

    public String textContent;
    public String supportText;

    public int sendStatus;

    public MessageBuilder() {

    }

    public MessageVo build() {
        MessageVo vo = new MessageVo();

        // Client id = millis × 10000 + random 0–99 + 100 × (uid % 100). Example: millis 1000,
        // random 37 and uid 1234 give 10,000,000 + 37 + 3,400 = 10,003,437.
        long clientId = System.currentTimeMillis() * 10000L;
        vo.setClientId(clientId + (int) (Math.random() * 100) + 100L * (AccountHolder.getInstance().uid % 100L));

        // The clock is read a second time, so time can differ slightly from the millis inside the
        // client id.
        long currentTime = System.currentTimeMillis();
        vo.setTime(currentTime);

        vo.setUnknowType(false);

        vo.setFromName(this.fromName);
        vo.setTargetUid(this.targetUid);

        vo.setTextContent(this.textContent);
        vo.setSupportText(this.supportText);

        vo.setInfoId(null);
        vo.setCoterieId(null);
        vo.setOrderId(null);

        vo.setReadStatus(0);
        vo.setIsReceived(false);
        vo.setSendStatus(this.sendStatus);

        vo.setLatitude(null);
        vo.setLongitude(null);
        vo.setMetric(null);

        // Type 1 is the default that each subclass overwrites.
        vo.setType(1);

        return vo;
    }

}
