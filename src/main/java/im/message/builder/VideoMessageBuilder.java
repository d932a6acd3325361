/*
 * Builds a video message of type 4. It uses the common fields plus local video and thumbnail
 * paths, size and length, and leaves the remote URLs null.
 */
package im.message.builder;

import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperVideo;

public class VideoMessageBuilder extends MessageBuilder{

    /**
     * These primitive fields read 0 if the caller never sets them.
     */
    public long size;
    public long length;
    public String localPicPath;
    public String localPath;

    @Override
    public MessageVo build() {
        MessageVo vo = super.build();
        vo.setVideoLocalPicPath(localPicPath);
        vo.setVideoPicUrl(null);
        vo.setVideoLocalPath(localPath);
        vo.setVideoUrl(null);
        vo.setVideoSize(size);
        vo.setVideoLength(length);
        vo.setExtend( "1".equals(null) ? "xc" : "sp" );

        vo.setType(4);

        // As in the location builder, the jump URL is cleared only when getInstance returns a
        // wrapper.
        MessageVoWrapperVideo wrapper = MessageVoWrapperVideo.getInstance(vo);
        if (wrapper != null) {
            wrapper.setVideoJumpUrl(null);
        }

        return vo;
    }
}
