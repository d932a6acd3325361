/*
 * Parcelable record for one original picture in the big-image preview, holding its online path,
 * local original path, thumbnail path and original file length. It is the content of type-2 media
 * items. The viewer checks the local and online paths to decide whether the original is available
 * and which URL to save.
 */
package com.ralsavex.base.preview;

import android.os.Parcel;
import android.os.Parcelable;

import app.util3.AppUtils;

/**
 * 大图预览原图图片对象
 */

public class OriginalPicVo implements Parcelable {
    /**
     * 线上路径
     */
    private String onlinePath;
    /**
     * 原图路径
     */
    private String localPath;
    /**
     * 缩略图
     */
    private String thumbnailPath;

    private long originalFileLength;

    public String getLocalPath() {
        return localPath;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public long getOriginalFileLength() {
        return originalFileLength;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * True only when AppUtils finds a file at localPath.
     */
    public boolean isLocalPathAvailable() {
        return AppUtils.isLocalFileExists(localPath);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public void setOriginalFileLength(long originalFileLength) {
        this.originalFileLength = originalFileLength;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order (online, thumbnail, local, length) must match the read order in the
        // Parcel constructor, or the fields come back swapped.
        parcel.writeString(onlinePath);
        parcel.writeString(thumbnailPath);
        parcel.writeString(localPath);
        parcel.writeLong(originalFileLength);
    }

    public OriginalPicVo () {
    }

    public OriginalPicVo(Parcel in) {
        onlinePath = in.readString();
        thumbnailPath = in.readString();
        localPath = in.readString();
        originalFileLength = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<OriginalPicVo> CREATOR = new Creator<OriginalPicVo>() {
        @Override
        public OriginalPicVo createFromParcel(Parcel in) {
            return new OriginalPicVo(in);
        }

        @Override
        public OriginalPicVo[] newArray(int size) {
            return new OriginalPicVo[size];
        }
    };
}
