package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import com.ralsavex.im.sdk.db.bean.MessageVoWrapperGoodsInfo;

/**
 * 宝贝分享：<zzgoods .../>
 */
public class GoodsFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (!isType(vo, 6)) {
            return "";
        }
        MessageVoWrapperGoodsInfo wrapper = MessageVoWrapperGoodsInfo.getInstance(vo);
        return buildTag("zzgoods", "goodsId", vo.getGoodsId(), "goodsTitle", vo.getGoodsTitle(), "goodsPic", vo.getGoodsPic(),
                "goodsPrice", vo.getGoodsPrice(), "goodsPriceCent", vo.getGoodsPriceCent(), "metric", vo.getMetric(),
                "freight", vo.getFreight(), "comBtnRaw", wrapper != null ? wrapper.getComBtnRaw() : null,
                "hunterRaw", wrapper != null ? wrapper.getHunterRaw() : null);
    }
}
