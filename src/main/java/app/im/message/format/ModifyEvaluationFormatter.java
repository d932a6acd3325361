package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 修改评价卡片：<zzmodifyevaluation raw/>
 */
public class ModifyEvaluationFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        return isType(vo, 12) ? buildTag("zzmodifyevaluation", "raw", vo.getExtend()) : "";
    }
}
