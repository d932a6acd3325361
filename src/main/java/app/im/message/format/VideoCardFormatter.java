/*
 * Turns a video message into a zzvideo tag string through buildTag. It returns an empty string
 * when the message is null, when any of the video MD5, video URL, thumbnail MD5 or thumbnail URL
 * is blank, or when size or length is null.
 */
package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperVideo;

import app.text.util.StringHelper;
import im.common.ImHelper;

public class VideoCardFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        String message = "";
        // The do/while(false) block runs once, and break jumps straight to the return with message
        // still "".
        do {
            if (vo == null
                || ImHelper.isBlank(vo.getVideoMd5()) || ImHelper.isBlank(vo.getVideoUrl())
                || ImHelper.isBlank(vo.getVideoPicMd5()) || ImHelper.isBlank(vo.getVideoPicUrl())
                || vo.getVideoSize() == null || vo.getVideoLength() == null) {

                break;
            }

            // The wrapper is needed only for jumpUrl, which is passed as null when getInstance
            // returns null.
            MessageVoWrapperVideo wrapper = MessageVoWrapperVideo.getInstance(vo);
            // Size and length are appended to a builder to turn them into text before they become
            // attribute values.
            message = buildTag("zzvideo",
                    "picMd5", vo.getVideoPicMd5(), "picUrl", vo.getVideoPicUrl(),
                    "videoMd5", vo.getVideoMd5(), "videoUrl", vo.getVideoUrl(),
                    "videoSize", StringHelper.newBuilderFromString("").append(vo.getVideoSize()).toString(),
                    "videoLength", StringHelper.newBuilderFromString("").append(vo.getVideoLength()).toString(),
                    "src", vo.getExtend(),
                    "jumpUrl", wrapper != null ? wrapper.getVideoJumpUrl() : null);
        } while (false);

        return message;
    }
}
