package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 图片消息：<capimg url s w h original size phash/>
 */
public class ImageFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (!isType(vo, 2)) {
            return "";
        }
        return buildTag("capimg", "url", vo.getImgUrl(), "s", vo.getImgMd5(),
                "w", vo.getImgWidth() == null ? null : String.valueOf(vo.getImgWidth()),
                "h", vo.getImgHeight() == null ? null : String.valueOf(vo.getImgHeight()),
                "original", vo.getImgOriginal(), "size", vo.getImgSize(), "phash", vo.getPhash());
    }
}
