package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 文本消息：<text c="..."/>
 */
public class TextFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        return isType(vo, 1) ? buildTag("text", "c", MessageFormatter.stripControlChars(vo.getTextContent())) : "";
    }
}
