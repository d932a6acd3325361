package com.ralsavex.storagelibrary.dao;

/**
 * A label (badge) shown on a picture or beside a name: its image, size, place and style.
 */
public class LabInfo {
    private String labelId;
    private String showStyle;
    private String labelImage;
    private String labelUrl;
    private String content;
    private int position;
    private Integer width;
    private Integer height;

    public String getLabelId() {
        return labelId;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public String getLabelImage() {
        return labelImage;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

}
