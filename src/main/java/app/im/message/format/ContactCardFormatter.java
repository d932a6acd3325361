package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import com.ralsavex.im.sdk.db.bean.MessageVoWrapperContactCard;

/**
 * 联系方式卡片：<zzcontactcard type name riskTip sendTip receiveTip/>
 */
public class ContactCardFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        MessageVoWrapperContactCard card = MessageVoWrapperContactCard.getInstance(vo);
        if (card == null) {
            return "";
        }
        return buildTag("zzcontactcard", "type", card.getType(), "name", card.getName(), "riskTip", card.getRiskTip(),
                "sendTip", card.getSendTip(), "receiveTip", card.getReceiveTip());
    }
}
