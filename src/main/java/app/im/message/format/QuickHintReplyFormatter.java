package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 快捷回复：<zzquickhintreply replyText replyType/>
 */
public class QuickHintReplyFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (!isType(vo, 8)) {
            return "";
        }
        return buildTag("zzquickhintreply", "replyText", vo.getQuickHintReplyText(), "replyType", vo.getQuickHintReplyType());
    }
}
