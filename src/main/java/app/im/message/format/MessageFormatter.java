package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import chat.message.storage.XmlTagBuilder;

/**
 * 把消息的一部分写成 <msg> 里的一个 XML 标签，与 MessageXmlParser 读出的标签一一对应；
 * 不属于该部分的消息写出空串
 */
public abstract class MessageFormatter {

    public abstract String format(MessageVo vo);

    protected String buildTag(String tag, String... attributes) {
        return XmlTagBuilder.INSTANCE.buildTag(tag, attributes);
    }

    protected String formatText(String template, Object... args) {
        Object[] escaped = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            escaped[i] = args[i] instanceof String ? escapeXml((String) args[i]) : args[i];
        }
        return String.format(template, escaped);
    }

    public static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Drops the control characters XML can't carry (tab, newline and carriage return stay).
     */
    public static String stripControlChars(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    static boolean isType(MessageVo vo, int type) {
        return vo != null && vo.getType() != null && vo.getType() == type;
    }
}
