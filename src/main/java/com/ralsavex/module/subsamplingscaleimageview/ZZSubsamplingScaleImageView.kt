/*
 * Image view that records which image it currently shows through a LoadTask. Each task holds an
 * id, the downloaded file path, a download listener and a load status. recycle resets the task to
 * one empty instance held in the companion object, so every recycled view points at that same
 * object until it is given a new task. A new task starts in STATUS_LOAD_START with no file path
 * and no listener.
 */
package com.ralsavex.module.subsamplingscaleimageview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.IntDef
import androidx.annotation.Keep
import app.filetransfer.task.listener.DownloadListener2
import app.util3.AppUtils
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

@Keep
class ZZSubsamplingScaleImageView : SubsamplingScaleImageView {
    companion object {
        private val EMPTY_LOAD_TASK = LoadTask("")
    }

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context?) : super(context)


    /**
     * 标记当前加载的是哪张图片
     */
    var imageLoadTask = EMPTY_LOAD_TASK

    override fun recycle() {
        super.recycle()
        //每次相当于onDestroyed，将任务置为空
        imageLoadTask = EMPTY_LOAD_TASK
    }




    /**
     * 每次加载图片的任务
     * @param imageId 加载的图片id
     */
    @Keep
    class LoadTask(private val imageId: String) {

        private var imageFilePath: String? = null

        fun getImageFilePath(): String? {
            return imageFilePath
        }

        fun setImageFilePath(imageFilePath: String) {
            this.imageFilePath = imageFilePath
        }


        /**
         * A null argument never matches, because the stored id is non-null.
         */
        fun isSameId(imageId: String?): Boolean {
            return this.imageId == imageId
        }

        var imageDownloadListener: DownloadListener2?=null
            set(value) {
                // The value is stored first, and then AppUtils.onListenerSet runs on every
                // assignment, including null.
                field=value
                AppUtils.onListenerSet()
            }


        companion object {
            /**
             * 开始加载
             */
            const val STATUS_LOAD_START = 1

            /**
             * 加载完成
             */
            const val STATUS_LOAD_COMPLETE = 2

            /**
             * 加载失败
             */
            const val STATUS_LOAD_ERROR = 3
        }



        /**
         * 图片加载状态
         */
        @ImageStatus
        var imageStatus = STATUS_LOAD_START
            @ImageStatus get



        /**
         * This limits imageStatus to the three constants through lint checks only; at runtime any
         * Int can still be stored.
         */
        @IntDef(STATUS_LOAD_START, STATUS_LOAD_COMPLETE, STATUS_LOAD_ERROR)
        annotation class ImageStatus
    }




}
