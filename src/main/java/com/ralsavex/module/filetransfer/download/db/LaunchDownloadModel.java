/*
 * Holds the saved state of one whole download task: where it comes from, where it is written
 * locally, how many bytes are done out of the total, the connection count, and response metadata
 * such as the last-modified value. Like the chunk model, it crosses component boundaries as a
 * Parcelable and is stored as one LaunchDownloadInfo row via toContentValues. DataBaseService
 * inserts it, or updates the row whose ID column matches the task id.
 */
package com.ralsavex.module.filetransfer.download.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 发起下载的模型对象
 */

public class LaunchDownloadModel implements Parcelable {
    // id, sofar, total, etag, local_path, state, url, connection_count, md5, is_support_break_point, last_modified

    public static String ID = "id";
    /**
     * Column names for the task row. ID is the column DataBaseService matches when it deletes or
     * updates a LaunchDownloadInfo row, so it must stay in step with the table's key column.
     */
    public static String URL = "url";
    public static String LOCAL_PATH = "local_path";
    public static String SOFAR = "sofar";
    public static String TOTAL = "total";
    public static String ETAG = "etag";
    public static String LAST_MODIFIED = "last_modified";
    public static String CONNECTION_COUNT = "connection_count";
    // 是否支持断点
    public static String IS_SUPPORT_BREAK_POINT = "is_support_break_point";
    public static String STATE = "state";
    public static String MD5 = "md5";


    // 文件的唯一标识
    private String mId;
    // 下载路径
    private String mUrl;
    // 本地的文件路径
    private String mLocalPath;
    // 当前已下载的
    private long mSofar;
    // 总共的大小
    private long mTotal;
    private String mEtag;
    // When the target file was last modified
    private String mLastModified;
    // 连接数
    private int mConnectionCount;
    // 是否支持断点
    private boolean isSupportBreakPoint;
    // 任务状态
    private int mState;
    // md5
    private String mMD5;

    public LaunchDownloadModel() {
    }

    public int getConnectionCount() {
        return mConnectionCount;
    }

    public String getEtag() {
        return mEtag;
    }

    public String getId() {
        return mId;
    }

    public String getLastModified() {
        return mLastModified;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getMD5() {
        return mMD5;
    }

    public long getSofar() {
        return mSofar;
    }

    public int getState() {
        return mState;
    }

    public long getTotal() {
        return mTotal;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isSupportBreakPoint() {
        return isSupportBreakPoint;
    }

    public void setConnectionCount(int connectionCount) {
        mConnectionCount = connectionCount;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLastModified(String lastModified) {
        mLastModified = lastModified;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setMD5(String MD5) {
        mMD5 = MD5;
    }

    public void setSofar(long sofar) {
        mSofar = sofar;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setSupportBreakPoint(boolean supportBreakPoint) {
        isSupportBreakPoint = supportBreakPoint;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Builds one row with all eleven fields under their column keys. The boolean flag goes in as a
     * Boolean, which SQLite stores as 1 or 0. Null strings, such as an absent etag or MD5, are
     * written as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, getId());
        values.put(URL, getUrl());
        values.put(LOCAL_PATH, getLocalPath());
        values.put(SOFAR, getSofar());
        values.put(TOTAL, getTotal());
        values.put(ETAG, getEtag());
        values.put(LAST_MODIFIED, getLastModified());
        values.put(CONNECTION_COUNT, getConnectionCount());
        values.put(IS_SUPPORT_BREAK_POINT, isSupportBreakPoint());
        values.put(STATE, getState());
        values.put(MD5, getMD5());
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The break-point flag has no
     * direct write here, so it is encoded as a byte: 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mLocalPath);
        dest.writeLong(this.mSofar);
        dest.writeLong(this.mTotal);
        dest.writeString(this.mEtag);
        dest.writeString(this.mLastModified);
        dest.writeInt(this.mConnectionCount);
        dest.writeByte(this.isSupportBreakPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mState);
        dest.writeString(this.mMD5);
    }

    /**
     * Reads fields in exactly the writeToParcel order. For example, the two longs sofar and total
     * come between local path and etag, and swapping them would silently exchange progress and
     * size.
     */
    public LaunchDownloadModel(Parcel in) {
        this.mId = in.readString();
        this.mUrl = in.readString();
        this.mLocalPath = in.readString();
        this.mSofar = in.readLong();
        this.mTotal = in.readLong();
        this.mEtag = in.readString();
        this.mLastModified = in.readString();
        this.mConnectionCount = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        this.isSupportBreakPoint = in.readByte() != 0;
        this.mState = in.readInt();
        this.mMD5 = in.readString();
    }

    /**
     * Rebuilds instances for Bundle.getParcelable, which DataBaseService uses for the "model"
     * entry.
     */
    public static final Creator<LaunchDownloadModel> CREATOR = new Creator<LaunchDownloadModel>() {
        @Override
        public LaunchDownloadModel createFromParcel(Parcel source) {
            return new LaunchDownloadModel(source);
        }

        @Override
        public LaunchDownloadModel[] newArray(int size) {
            return new LaunchDownloadModel[size];
        }
    };
}
