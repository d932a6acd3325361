/*
 * Keeps the shared state of one picker session: the selected files, the template slots, the album
 * directory list and LiveData events that screens observe. Options are looked up again from
 * MediaPicker by pickerId on each access, so pickerId must be set before reading pickerConfig,
 * usageScene or the limit checks. loadMediaData queries directories in the caller's coroutine
 * context, then switches to Main to publish them. returnResult hands the chosen files to the
 * MediaPicker callback and then closes the activity.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel

import android.app.Activity
import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.media.album.MediaDir
import app.media.album.MediaDirQuery
import app.media.store.model.ImageRequest2
import app.util3.AppUtils
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.TemplateFile
import com.ralsavex.module.media.store.base.TemplateModel
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.business.medialist.TemplateMediaData
import com.ralsavex.module.privacy.permission.UsageScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class MediaPickerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Key for the MediaPicker options lookup; it stays 0 until a caller assigns it.
     */
    var pickerId: Long = 0L

    var templateModel: TemplateModel? = null

    /**
     * Nothing is cached here, so each read reflects the options currently stored for pickerId.
     */
    val pickerConfig: ImageRequest2
        get() = MediaPicker.getOptions(pickerId)

    val usageScene: UsageScene
        get() = pickerConfig.usageScene

    /**
     * loadMediaData sets this back to false once the directory query returns, before the list is
     * published.
     */
    val loadingFiles by lazy { AtomicBoolean(false) }
    /**
     * Change notifications from this list reach data-binding observers. It is replaced only on the
     * Main dispatcher in loadMediaData.
     */
    val mediaDirs: ObservableArrayList<MediaDir> by lazy { ObservableArrayList<MediaDir>() }
    val currentMediaDir: MutableLiveData<MediaDir> by lazy { MutableLiveData<MediaDir>() }

    /**
     * 当前选择的媒体文件列表
     */
    val selectedMediaFiles: MutableLiveData<MutableList<MediaFile>> by lazy { MutableLiveData<MutableList<MediaFile>>() }

    /**
     * 模板媒体数据
     */
    val templateMediaList = MutableLiveData<MutableList<TemplateMediaData>>()
    /**
     * Counts slots that are filled by a picked file or a non-empty realPic. Example: one entry
     * with a mediaFile, one with realPic "" and one with neither gives 1. As a switchMap result,
     * its value is only kept current while it has an active observer.
     */
    val templateMediaCount: LiveData<Int> = templateMediaList.switchMap { mediaList ->
        val result = mediaList.filter {
            it.mediaFile != null || !it.template.realPic.isNullOrEmpty()
        }
        MutableLiveData(result.size)
    }

    /**
     * 总选择的媒体数量
     */
    val selectedCount: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * 判断是否达到选择的上限
     */
    val isSelectedFull: Boolean
        get() {
            val selectedMedias = selectedMediaFiles.value ?: return false
            // Reaching the limit counts as full: with a maximum of 9, nine selected files give
            // true.
            return selectedMedias.size >= pickerConfig.imageOptions.maxSelectedCount
        }

    /**
     * 判断模板是否达到选择的上限
     */
    val isTemplateCountFull: Boolean
        get() {
            val maxCount = pickerConfig.imageOptions.maxSelectedCount
            // A null count, such as when nothing observes templateMediaCount, is treated as 0.
            return (templateMediaCount.value ?: 0) >= maxCount
        }

    /**
     * 选择文件的事件
     */
    val selectMediaFile: MutableLiveData<MediaFile> by lazy { MutableLiveData<MediaFile>() }

    /**
     * 取消选择文件的事件
     */
    val unSelectMediaFile: MutableLiveData<MediaFile> by lazy { MutableLiveData<MediaFile>() }

    /**
     * 选择模板的事件
     */
    val selectedTemplate: MutableLiveData<TemplateMediaData> by lazy { MutableLiveData<TemplateMediaData>() }

    val videoRecordStarted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun showMaxSelectedTip() {
        MediaPicker.showMaxSelectedTip(getApplication(), pickerId)
    }

    /**
     * 返回结果列表到选择的页面
     */
    fun returnResult(activity: Activity, medias: List<MediaFile>?) {
        // The result is delivered before the activity finishes.
        MediaPicker.invokeCallbackResult(activity.applicationContext, pickerId, medias)
        activity.finish()
    }

    /**
     * 获取模板的列表
     */
    val templateFiles: List<TemplateFile>?
        get() {
            return templateMediaList.value?.filter {
                // Uses the same rule as templateMediaCount but also drops entries without a
                // templateId, so this list can be shorter than that count.
                it.template.templateId != null && (it.mediaFile != null || !it.template.realPic.isNullOrEmpty())
            }?.map {
                TemplateFile(it.template.templateId ?: "", it.mediaFile, it.template.realPic, it.template.imageMD5)
            }
        }

    /**
     * 是否有设置过预置文件
     */
    fun hasPresetFiles(): Boolean {
        return !pickerConfig.imageOptions.templates.isNullOrEmpty()
    }

    /**
     * 选择模板
     */
    fun selectTemplate(templateData: TemplateMediaData?) {
        // Null is ignored, so observers of selectedTemplate never receive null.
        if (templateData == null) return
        selectedTemplate.value = templateData
    }

    suspend fun loadMediaData(mediaType: Int) {
        coroutineScope {
            AppUtils.getInstance()
            // Runs in the caller's coroutine context. Only the publishing step below is moved to
            // Main.
            val resultDirs = MediaDirQuery.queryMediaDirs(getApplication(), mediaType)
            loadingFiles.set(false)
            // 目录列表在主线程刷新
            withContext(Dispatchers.Main) {
                AppUtils.getInstance()
                mediaDirs.clear()
                mediaDirs.addAll(resultDirs)

                // If no directories are found, currentMediaDir keeps its previous value.
                resultDirs.firstOrNull()?.let { currentMediaDir.value = it }
            }
        }
    }
}
