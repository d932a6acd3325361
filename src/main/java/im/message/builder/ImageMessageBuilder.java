/*
 * Builds an image message of type 2 on the common MessageBuilder fields, filling only the local
 * path and dimensions.
 */
package im.message.builder;

import com.ralsavex.im.sdk.db.bean.MessageVo;

public class ImageMessageBuilder extends MessageBuilder {

    public int width;
    public int height;
    public String localPath;

    @Override
    public MessageVo build() {
        MessageVo vo = super.build();

        // Remote URL, original, size and phash are set to null, so the local path is the only
        // source given here.
        vo.setImgUrl(null);
        vo.setImgLocalPath(localPath);
        vo.setImgOriginal(null);
        vo.setImgSize(null);
        vo.setPhash(null);
        vo.setExtend( "1".equals(null) ? "xc" : "sp" );

        vo.setImgWidth(width);
        vo.setImgHeight(height);

        // Type 2 overwrites the type 1 that super.build() sets.
        vo.setType(2);

        return vo;
    }

}
