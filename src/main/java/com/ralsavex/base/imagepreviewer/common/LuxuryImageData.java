/*
 * Carries one previewer image: an address that may be a web URL or a local path, two flaw text
 * fields, a selected index and an attached TopImageData. The convert methods and
 * urlReplaceTinyToBig rewrite url in place, so getUrl returns the changed value afterwards. Only
 * url, the two flaw strings and topImageData go into a Parcel; selectedTopImgDataIndex is not
 * written and reads back as 0.
 */
package com.ralsavex.base.imagepreviewer.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.base.device.Registry;
import app.util3.AppUtils;

/**
 * 图片地址可以是网络，也可以是本地文件
 *
 * @see LuxuryImageData#url
 */
@Deprecated
@Keep
public class LuxuryImageData implements Parcelable, Cloneable {

    private int selectedTopImgDataIndex;

    /**
     * 图片地址
     */
    private String url;
    private String flawTitle;
    private String flawDesc;

    private TopImageData topImageData;

    /**
     * 判断URL是否为本地路径地址，如果不是网络图片地址，则认为是本地图片地址
     */
    private boolean isLocalUrl(String url) {
        // Null or empty never counts as local; any other string the http check rejects is taken as
        // a local path.
        return !TextUtils.isEmpty(url)
                && !Registry.urlUtil.isHttpUrl(url);
    }

    public void convertUrl() {
        this.url = AppUtils.buildResizedImageUrl(this.url, 0);
    }

    public void convertUrl2() {
        if (isLocalUrl(url)) {
            url = "file://" + url;
        } else {
            url = url != null ? AppUtils.resetImageSizeParams(url) : "";
        }
    }

    public String getFlawDesc() {
        return flawDesc;
    }

    public String getFlawTitle() {
        return flawTitle;
    }

    public int getSelectedTopImgDataIndex() {
        return selectedTopImgDataIndex;
    }

    public TopImageData getTopImageData() {
        return topImageData;
    }

    public String getUrl() {
        return url;
    }

    public void setSelectedTopImgDataIndex(int selectedTopImgDataIndex) {
        this.selectedTopImgDataIndex = selectedTopImgDataIndex;
    }

    public void setTopImageData(TopImageData topImageData) {
        this.topImageData = topImageData;
    }

    public void urlReplaceTinyToBig() {
        if (Registry.urlUtil.isHttpUrl(url)) {
            // String.replace rewrites every /tiny/ segment, e.g. .../tiny/a.jpg becomes
            // .../big/a.jpg; non-http values are left as they are.
            url = url.replace("/tiny/", "/big/");
        }
    }

    public LuxuryImageData() {
    }

    public LuxuryImageData(String url) {
        this.url = url;
    }

    public LuxuryImageData(String url, TopImageData topImageData) {
        this.url = url;
        this.topImageData = topImageData;
    }

    /**
     * Reads in the exact order writeToParcel writes, so changing one order without the other puts
     * values into the wrong fields.
     */
    public LuxuryImageData(Parcel in) {
        url = in.readString();
        flawTitle = in.readString();
        flawDesc = in.readString();
        topImageData = in.readParcelable(TopImageData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(flawTitle);
        dest.writeString(flawDesc);
        dest.writeParcelable(topImageData, flags);
    }

    public static final Creator<LuxuryImageData> CREATOR =
            new Creator<LuxuryImageData>() {
                @Override
                public LuxuryImageData createFromParcel(Parcel in) {
                    return new LuxuryImageData(in);
                }

                @Override
                public LuxuryImageData[] newArray(int size) {
                    return new LuxuryImageData[size];
                }
            };

    @Override
    public LuxuryImageData clone() throws CloneNotSupportedException {
        // Shallow copy: the clone and the original share the same TopImageData instance.
        return (LuxuryImageData) super.clone();
    }
}
