/*
 * Holds the stored record of one upload chunk: the upload's id and host, the chunk index, its
 * start, end and current offsets, a state code and the total length. toContentValues turns the
 * record into a column map keyed by the static names. writeToParcel and the Parcel constructor
 * carry it between components field by field, in one fixed order.
 */
package com.ralsavex.module.filetransfer.upload.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分片上传的数据库模型
 */
public class ChunkUploadModel implements Parcelable {

    private String mId;
    private String mHost;
    private int mIndex;
    private long mStartOffset;
    private long mEndOffset;
    private long mCurrentOffset;
    private int mState;
    private long mTotalLength;

    public long getCurrentOffset() {
        return mCurrentOffset;
    }

    public long getEndOffset() {
        return mEndOffset;
    }

    public String getHost() {
        return mHost;
    }

    public String getId() {
        return mId;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getStartOffset() {
        return mStartOffset;
    }

    public int getState() {
        return mState;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public void setCurrentOffset(long currentOffset) {
        mCurrentOffset = currentOffset;
    }

    public void setEndOffset(long endOffset) {
        mEndOffset = endOffset;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setStartOffset(long startOffset) {
        mStartOffset = startOffset;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setTotalLength(long totalLength) {
        mTotalLength = totalLength;
    }

    /**
     * Column names used as keys by toContentValues, one per field.
     */
    public static String ID = "id";
    public static String HOST = "host";
    public static String INDEX = "chunkIndex";
    public static String START_OFFSET = "start_offset";
    public static String END_OFFSET = "end_offset";
    public static String CURRENT_OFFSET = "current_offset";
    public static String STATE = "state";
    public static String TOTAL_LENGTH = "total_length";

    /**
     * No-argument constructor for building a record field by field through the setters.
     */
    public ChunkUploadModel() {
    }

    /**
     * A new map is built on each call with all eight fields; entries are found by key, so the put
     * order does not matter, which is why the end offset can follow the current offset here.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, getId());
        contentValues.put(HOST, getHost());
        contentValues.put(INDEX, getIndex());
        contentValues.put(START_OFFSET, getStartOffset());
        contentValues.put(CURRENT_OFFSET, getCurrentOffset());
        contentValues.put(END_OFFSET, getEndOffset());
        contentValues.put(STATE, getState());
        contentValues.put(TOTAL_LENGTH, getTotalLength());
        return contentValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mHost);
        dest.writeInt(this.mIndex);
        dest.writeLong(this.mStartOffset);
        dest.writeLong(this.mEndOffset);
        dest.writeLong(this.mCurrentOffset);
        dest.writeInt(this.mState);
        dest.writeLong(this.mTotalLength);
    }

    public ChunkUploadModel(Parcel in) {
        this.mId = in.readString();
        this.mHost = in.readString();
        this.mIndex = in.readInt();
        this.mStartOffset = in.readLong();
        this.mEndOffset = in.readLong();
        this.mCurrentOffset = in.readLong();
        this.mState = in.readInt();
        this.mTotalLength = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR to rebuild the object; createFromParcel calls
     * the Parcel constructor and newArray only allocates an empty array of the given size.
     */
    public static final Creator<ChunkUploadModel> CREATOR = new Creator<ChunkUploadModel>() {
        @Override
        public ChunkUploadModel createFromParcel(Parcel source) {
            return new ChunkUploadModel(source);
        }

        @Override
        public ChunkUploadModel[] newArray(int size) {
            return new ChunkUploadModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }
}
