/*
 * Holds the saved progress of one download segment: its byte range, how far it has got, and its
 * state. The object travels between components as a Parcelable and becomes a database row through
 * toContentValues, so the Parcel layout and the column keys must both cover all eight fields.
 * DataBaseService unpacks it from an Intent bundle and inserts or updates it in ChunkDownloadInfo.
 */
package com.ralsavex.module.filetransfer.download.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 分段下载model，每个对象表示一个分段，
 * 每个模型对象可转换为ContentValues，直接插入数据库中。
 */

public class ChunkDownloadModel implements Parcelable {
    /**
     * These strings are the column names of a chunk row. toContentValues keys every value by them,
     * and DataBaseService builds its where clauses from ID, so renaming one changes which column
     * is written and matched.
     */
    public static String ID = "id";
    public static String URL = "url";
    public static String INDEX = "chunkIndex";
    public static String START_OFFSET = "start_offset";
    public static String END_OFFSET = "end_offset";
    public static String CURRENT_OFFSET = "current_offset";
    public static String STATE = "state";
    public static String TOTAL_LENGTH = "total_length";

    // 文件对应的唯一主键
    private String mId;
    // 下载的路径
    private String mUrl;
    // 第几个分段
    private int mIndex;
    // 起始偏移量
    private long mStartOffset;
    // 结束偏移量
    private long mEndOffset;
    // 当前已经下载的偏移量
    private long mCurrentOffset;
    // 当前分段的任务状态
    private int mState;
    // 这一段完整的大小
    private long mTotalLength;

    public ChunkDownloadModel() {
    }

    public long getCurrentOffset() {
        return mCurrentOffset;
    }

    public long getEndOffset() {
        return mEndOffset;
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

    public String getUrl() {
        return mUrl;
    }

    public void setCurrentOffset(long currentOffset) {
        mCurrentOffset = currentOffset;
    }

    public void setEndOffset(long endOffset) {
        mEndOffset = endOffset;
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

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Puts all eight fields under their column keys. Order does not matter here because
     * ContentValues is keyed by name, unlike the Parcel layout below.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, getId());
        values.put(URL, getUrl());
        values.put(INDEX, getIndex());
        values.put(START_OFFSET, getStartOffset());
        values.put(CURRENT_OFFSET, getCurrentOffset());
        values.put(END_OFFSET, getEndOffset());
        values.put(STATE, getState());
        values.put(TOTAL_LENGTH, getTotalLength());
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format. The Parcel constructor reads in exactly this sequence,
     * so adding or moving a field means changing both places together, or values land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mUrl);
        dest.writeInt(this.mIndex);
        dest.writeLong(this.mStartOffset);
        dest.writeLong(this.mEndOffset);
        dest.writeLong(this.mCurrentOffset);
        dest.writeInt(this.mState);
        dest.writeLong(this.mTotalLength);
    }

    public ChunkDownloadModel(Parcel in) {
        this.mId = in.readString();
        this.mUrl = in.readString();
        this.mIndex = in.readInt();
        this.mStartOffset = in.readLong();
        this.mEndOffset = in.readLong();
        this.mCurrentOffset = in.readLong();
        this.mState = in.readInt();
        this.mTotalLength = in.readLong();
    }

    /**
     * Lets Bundle.getParcelable rebuild instances, as DataBaseService does when it reads the
     * "model" entry.
     */
    public static final Creator<ChunkDownloadModel> CREATOR = new Creator<ChunkDownloadModel>() {
        @Override
        public ChunkDownloadModel createFromParcel(Parcel source) {
            return new ChunkDownloadModel(source);
        }

        @Override
        public ChunkDownloadModel[] newArray(int size) {
            return new ChunkDownloadModel[size];
        }
    };
}
