package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 消息关联的信息：<userdata sid cid oid/>
 */
public class UserDataFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (vo == null || (vo.getInfoId() == null && vo.getCoterieId() == null && vo.getOrderId() == null)) {
            return "";
        }
        return buildTag("userdata", "sid", vo.getInfoId(), "cid", vo.getCoterieId(), "oid", vo.getOrderId());
    }
}
