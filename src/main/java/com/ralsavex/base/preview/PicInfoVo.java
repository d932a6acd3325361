/*
 * Parcelable, cloneable holder for preview info: a picture string, a fromLocal string and a
 * creation-time text. @Keep stops code shrinkers from removing or renaming it. The fields are
 * written and read in the same order: pic, fromLocal, createTimeStr.
 */
package com.ralsavex.base.preview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 图片/视频 预览的信息封装类
 */
@Keep
public class PicInfoVo implements Parcelable, Cloneable {
    public String pic;
    public String fromLocal;
    public String createTimeStr;
    public PicInfoVo() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow field copy, so the clone shares the same immutable String values.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pic);
        parcel.writeString(fromLocal);
        parcel.writeString(createTimeStr);
    }

    public PicInfoVo(Parcel in) {
        pic = in.readString();
        fromLocal = in.readString();
        createTimeStr = in.readString();
    }

    public static final Creator<PicInfoVo> CREATOR = new Creator<PicInfoVo>() {
        @Override
        public PicInfoVo createFromParcel(Parcel in) {
            return new PicInfoVo(in);
        }

        @Override
        public PicInfoVo[] newArray(int size) {
            return new PicInfoVo[size];
        }
    };
}
