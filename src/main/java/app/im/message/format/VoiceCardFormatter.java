/*
 * Renders a voice message as one self-closing zzvoice element through formatText. The result is ""
 * when the message is null or its from-status text, to-status text or status type is blank.
 */
package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import im.common.ImHelper;

public class VoiceCardFormatter extends MessageFormatter{

    /**
     * Placeholders are positional, so the argument order must stay: from text, to text, status
     * type, extend.
     */
    private static final String TEMPLATE = "<zzvoice fromStatusText=\"%1$s\" toStatusText=\"%2$s\" statusType=\"%3$s\" extend=\"%4$s\" />";

    @Override
    public String format(MessageVo vo) {
        String message = "";
        do {
            if (vo == null
                || ImHelper.isBlank(vo.getVoiceFromStatusText()) ||  ImHelper.isBlank(vo.getVoiceToStatusText())
                || ImHelper.isBlank(vo.getVoiceStatusType())) {
                break;
            }
            // A null extend is passed as "", so the extend attribute is always filled.
            message = formatText(TEMPLATE, vo.getVoiceFromStatusText(), vo.getVoiceToStatusText(),
                    vo.getVoiceStatusType(), vo.getVoiceExtend() != null ? vo.getVoiceExtend() : "");

        } while (false);

        return message;
    }
}
