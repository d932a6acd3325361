package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 快捷提问：<zzquickhint .../>
 */
public class QuickHintFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (!isType(vo, 7)) {
            return "";
        }
        return buildTag("zzquickhint", "needGuide", vo.getQuickHintNeedGuide(), "question", vo.getQuickHintQuestion(),
                "answers", vo.getQuickHintAnswers(), "answerReplys", vo.getQuickHintAnswerReplys(),
                "selectAnswerReply", vo.getQuickHintSelectAnswerReply());
    }
}
