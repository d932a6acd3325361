package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import com.ralsavex.im.sdk.db.bean.MessageVoWrapperBusinessCard;

/**
 * 商家名片：<zzbusinesscard .../>
 */
public class BusinessCardFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        MessageVoWrapperBusinessCard card = MessageVoWrapperBusinessCard.getInstance(vo);
        if (card == null) {
            return "";
        }
        return buildTag("zzbusinesscard", "nickname", card.getNickname(), "headImgUrl", card.getHeadImgUrl(),
                "userLevelImgUrl", card.getUserLevelImgUrl(), "userIdLabels", card.getUserIdLabels(),
                "salesInfo", card.getSalesInfo(), "catesInfo", card.getCatesInfo(), "wechat", card.getWechat(),
                "mobile", card.getMobile(), "avgScore", card.getAvgScore(), "descScore", card.getDescScore(),
                "attitudeScore", card.getAttitudeScore(), "raw", card.getRaw());
    }
}
