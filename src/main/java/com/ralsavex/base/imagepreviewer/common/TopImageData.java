/*
 * Describes one top tab image: its address, x and y coordinates kept as text, a title, a media
 * index, its place among grouped tabs and a selected flag. getPoiX and getPoiY parse the
 * coordinate text on each call. Only img, poiX and poiY go into a Parcel, so after a round trip
 * the title is null, the indexes and counts are 0 and isSelected is FALSE from its initializer.
 */
package com.ralsavex.base.imagepreviewer.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class TopImageData implements Parcelable, Cloneable {
    /** 图片地址 */
    private String img;

    /** x坐标 */
    private String poiX;

    /** y坐标 */
    private String poiY;

    private int imgMediaDataIndex;

    /** 图片tab title */
    private String title;

    /** 总分组 */
    private int totalGroupCount;

    /** 当前分组顺序 */
    private int groupIndex;

    /** 当前分组item数目 */
    private int groupItemCount;

    /** 当前顺序 */
    private int itemIndexInGroup;

    /** 当前tab是否选中 */
    private Boolean isSelected = Boolean.FALSE;

    /**
     * Coordinates are kept as given; they are only parsed when read through the getters.
     */
    public TopImageData(String img, String poiX, String poiY) {
        this.img = img;
        this.poiX = poiX;
        this.poiY = poiY;
    }

    public TopImageData(String url) {
        this.img = url;
    }

    public TopImageData() {
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getGroupItemCount() {
        return groupItemCount;
    }

    public String getImg() {
        return img;
    }

    public int getImgMediaDataIndex() {
        return imgMediaDataIndex;
    }

    public int getItemIndexInGroup() {
        return itemIndexInGroup;
    }

    public float getPoiX() {
        float x = 0.0f;
        try {
            // Float.parseFloat throws on null or non-numeric text and the catch leaves 0.0, e.g.
            // "0.35" gives 0.35f while null or "abc" gives 0.0f.
            x = Float.parseFloat(poiX);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return x;
    }

    public float getPoiY() {
        float y = 0.0f;
        try {
            // Same fallback as getPoiX: unparsable or null poiY yields 0.0f after printing the
            // stack trace.
            y = Float.parseFloat(poiY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Boxed value that starts as FALSE, but setSelected(null) can make it null, so unboxing it
     * without a check can throw.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalGroupCount() {
        return totalGroupCount;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGroupItemCount(int groupItemCount) {
        this.groupItemCount = groupItemCount;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgMediaDataIndex(int imgMediaDataIndex) {
        this.imgMediaDataIndex = imgMediaDataIndex;
    }

    public void setItemIndexInGroup(int itemIndexInGroup) {
        this.itemIndexInGroup = itemIndexInGroup;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalGroupCount(int totalGroupCount) {
        this.totalGroupCount = totalGroupCount;
    }

    public boolean valid() {
        // True for any non-empty img, web address or path alike; null and "" are not valid.
        return TextUtils.isEmpty(img) == false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.poiX);
        dest.writeString(this.poiY);
    }

    /**
     * Reads only the three strings in write order; every other field keeps its default.
     */
    public TopImageData(Parcel in) {
        this.img = in.readString();
        this.poiX = in.readString();
        this.poiY = in.readString();
    }

    @Override
    public TopImageData clone() throws CloneNotSupportedException {
        // All fields are strings, ints or a Boolean, so this shallow copy shares no mutable state
        // with the original.
        return (TopImageData) super.clone();
    }

    public static final Creator<TopImageData> CREATOR = new Creator<TopImageData>() {
        @Override
        public TopImageData createFromParcel(Parcel source) {
            return new TopImageData(source);
        }

        @Override
        public TopImageData[] newArray(int size) {
            return new TopImageData[size];
        }
    };
}
