/*
 * Image preview data that adds video fields and goes between components as a Parcelable. The
 * parcel constructor reads the parent's fields first and then its own fields in the same order
 * that writeToParcel writes them. The mute and playing flags are stored as ints.
 */
package com.ralsavex.base.imagepreviewer.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ralsavex.uilib.vo.VideoVo

/**
 * 图片数据
 */
@Keep
class LuxuryMediaData : LuxuryImageData {

    var videoUrl: String? = null
        private set
    var videoDuration: Long = 0L
        private set
    var videoCurrentTime: Long = 0L
    private var videoIsMute = 0
    /**
     * Starts as 1, so a new item reports playing until setVideoPlaying(false) is called.
     */
    private var videoIsPlaying = 1
    var videoDesc: String? = null
        private set

    constructor() : super()

    constructor(url: String?, topImageData: TopImageData?) : super(url, topImageData)

    /**
     * The read order must match writeToParcel exactly. A changed order shifts every later value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        videoUrl = parcel.readString()
        videoDuration = parcel.readLong()
        videoCurrentTime = parcel.readLong()
        videoIsMute = parcel.readInt()
        videoIsPlaying = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(videoUrl)
        parcel.writeLong(videoDuration)
        parcel.writeLong(videoCurrentTime)
        parcel.writeInt(videoIsMute)
        parcel.writeInt(videoIsPlaying)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null or empty videoUrl means the item is a plain image.
     */
    val isVideo: Boolean
        get() = !videoUrl.isNullOrEmpty()

    fun asVideoVo(): VideoVo {
        val result = VideoVo()
        result.picUrl = url
        result.videoUrl = videoUrl
        // The duration is passed on as its decimal string, so 15000 becomes "15000".
        result.recordTime = videoDuration.toString()
        // The VideoVo keeps a reference back to this item.
        result.attachment = this
        return result
    }

    fun setVideoMute(mute: Boolean) {
        videoIsMute = if (mute) 1 else 0
    }

    fun isVideoMute(): Boolean {
        // Any non-zero value counts as muted, but isVideoPlaying needs exactly 1. The setters only
        // write 0 or 1.
        return videoIsMute != 0
    }

    fun setVideoPlaying(playing: Boolean) {
        videoIsPlaying = if (playing) 1 else 0
    }

    fun isVideoPlaying(): Boolean {
        return videoIsPlaying == 1
    }

    companion object CREATOR : Parcelable.Creator<LuxuryMediaData> {
        override fun createFromParcel(source: Parcel): LuxuryMediaData {
            return LuxuryMediaData(source)
        }

        override fun newArray(size: Int): Array<LuxuryMediaData?> {
            return arrayOfNulls(size)
        }
    }
}
