/*
 * Holds the stored record of one whole upload: id, host, local path, bytes so far and total,
 * connection count, break-point flag, state code, completion time, MD5 and URL. toContentValues
 * maps each field to a column named by the static constants. writeToParcel and the Parcel
 * constructor copy the record across a Parcel in one fixed order. That order differs from both the
 * declaration order and the order toContentValues uses.
 */
package com.ralsavex.module.filetransfer.upload.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传的数据库模型实体类
 */
public class LaunchUploadModel implements Parcelable {
    /**
     * The accessors only read and write the fields declared below; none of them checks or converts
     * a value.
     */
    public String getHost() {
        return mHost;
    }

    public String getId() {
        return mId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public long getSofar() {
        return mSofar;
    }

    public long getTotal() {
        return mTotal;
    }

    public int getConnectionCount() {
        return mConnectionCount;
    }

    public boolean isSupportBreakPoint() {
        return isSupportBreakPoint;
    }

    public int getState() {
        return mState;
    }

    public long getCompleteTime() {
        return mCompleteTime;
    }

    public String getMD5() {
        return mMD5;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setSofar(long sofar) {
        mSofar = sofar;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public void setConnectionCount(int connectionCount) {
        mConnectionCount = connectionCount;
    }

    public void setSupportBreakPoint(boolean supportBreakPoint) {
        isSupportBreakPoint = supportBreakPoint;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setCompleteTime(long completeTime) {
        mCompleteTime = completeTime;
    }

    public void setMD5(String MD5) {
        mMD5 = MD5;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Fields sit after their accessors; their order here is not the order used in the parcel.
     */
    private String mId;
    private String mHost;
    private String mLocalPath;
    private long mSofar;
    private long mTotal;
    private int mConnectionCount;
    private boolean isSupportBreakPoint;
    private int mState;
    private long mCompleteTime;
    private String mMD5;
    private String mUrl;

    /**
     * Column names used as keys by toContentValues, one per field.
     */
    public static String ID = "id";
    public static String HOST = "host";
    public static String LOCAL_PATH = "local_path";
    public static String SOFAR = "sofar";
    public static String TOTAL = "total";
    public static String CONNECTION_COUNT = "connection_count";
    public static String IS_SUPPORT_BREAK_POINT = "is_support_break_point";
    public static String STATE = "state";
    public static String COMPLETE_TIME = "complete_time";
    public static String MD5 = "md5";
    public static String URL = "url";

    /**
     * A new map is built on each call with all eleven fields. The break-point flag is stored as a
     * Boolean value, and a null string field becomes a null entry under its key.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, getId());
        contentValues.put(HOST, getHost());
        contentValues.put(LOCAL_PATH, getLocalPath());
        contentValues.put(SOFAR, getSofar());
        contentValues.put(TOTAL, getTotal());
        contentValues.put(COMPLETE_TIME, getCompleteTime());
        contentValues.put(CONNECTION_COUNT, getConnectionCount());
        contentValues.put(IS_SUPPORT_BREAK_POINT, isSupportBreakPoint());
        contentValues.put(STATE, getState());
        contentValues.put(MD5, getMD5());
        contentValues.put(URL, getUrl());
        return contentValues;
    }

    /**
     * No-argument constructor for building a record field by field through the setters.
     */
    public LaunchUploadModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes id, host, path, so far, total, connection count, flag, state, MD5, completion
        // time and URL. MD5 comes before completion time here, and the Parcel constructor reads in
        // exactly this sequence. Changing either side alone shifts every later field.
        dest.writeString(this.mId);
        dest.writeString(this.mHost);
        dest.writeString(this.mLocalPath);
        dest.writeLong(this.mSofar);
        dest.writeLong(this.mTotal);
        dest.writeInt(this.mConnectionCount);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSupportBreakPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mState);
        dest.writeString(this.mMD5);
        dest.writeLong(this.mCompleteTime);
        dest.writeString(this.mUrl);
    }

    public LaunchUploadModel(Parcel in) {

        this.mId = in.readString();
        this.mHost = in.readString();
        this.mLocalPath = in.readString();
        this.mSofar = in.readLong();
        this.mTotal = in.readLong();
        this.mConnectionCount = in.readInt();
        // Any nonzero byte reads back as true, so the 1 written above restores true and the 0
        // restores false.
        this.isSupportBreakPoint = in.readByte() != 0;
        this.mState = in.readInt();
        this.mMD5 = in.readString();
        this.mCompleteTime = in.readLong();
        this.mUrl  = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild the object; createFromParcel calls
     * the Parcel constructor and newArray only allocates an empty array of the given size.
     */
    public static final Creator<LaunchUploadModel> CREATOR = new Creator<LaunchUploadModel>() {
        @Override
        public LaunchUploadModel createFromParcel(Parcel source) {
            return new LaunchUploadModel(source);
        }

        @Override
        public LaunchUploadModel[] newArray(int size) {
            return new LaunchUploadModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }
}
