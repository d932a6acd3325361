package com.ralsavex.uilib.vo;

/**
 * One item of a media viewer: type 0 is an image whose content is its path or URL, type 1 a video
 * whose content is a {@link VideoVo}.
 */
public class MediaVo {
    private int type;
    private Object content;

    public MediaVo() {
    }

    public MediaVo(int type, Object content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
