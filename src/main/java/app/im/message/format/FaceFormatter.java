package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 表情消息：<zzface gid sid n/>，名称取自文本 [名称]
 */
public class FaceFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (!isType(vo, 3)) {
            return "";
        }
        String text = vo.getTextContent();
        String name = text != null && text.startsWith("[") && text.endsWith("]") ? text.substring(1, text.length() - 1) : text;
        return buildTag("zzface", "gid", vo.getFaceGid(), "sid", vo.getFaceSid(), "n", name);
    }
}
