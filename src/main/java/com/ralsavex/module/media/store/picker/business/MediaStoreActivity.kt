/*
 * Hosts a media picker whose pages (album, image capture and, when a video fragment class is
 * available, video capture) sit in a ViewPager2 the user cannot swipe, so pages change only
 * through MediaStoreViewModel.tabPosition. onCreate reads the picker config from
 * MediaPickerViewModel, builds the tab list and picks a start tab. It then adds a tabs fragment,
 * and also a controller fragment in a template container when preset files exist. Tab ids (1
 * album, 2 capture, 3 video) are turned into pager positions by searching the built list, because
 * disabled tabs are left out. Results for request codes 257 to 259 either hand the selection to
 * MediaPicker and finish, or refresh the view model's selection.
 */
package com.ralsavex.module.media.store.picker.business

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.databinding.ObservableList
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.media.album.MediaDir
import app.media.store.model.ImageRequest2
import app.media.store.picker.click.FragmentTab
import capture.loader.VideoCaptureLoader
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListChangedListener
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaAlbumFragment
import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.common.BasePortraitActivity
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr

internal class MediaStoreActivity : BasePortraitActivity() {

    /**
     * Read from the launch intent in onCreate and used to route both the result callback and the
     * cancel callback back to the caller.
     */
    private var pickerId: Long = 0L
    private lateinit var mediaPickerViewModel: MediaPickerViewModel

    private val mediaDirChangedListener by lazy {
        object : ObservableListChangedListener<MediaDir>() {
            /**
             * Only the first directory is checked. When its bucketId matches the constant, its
             * files are stored in InternalCacheMgr.pendingFiles, and a null or empty list leaves
             * that cache as it was.
             */
            override fun onChanged(sender: ObservableList<MediaDir>?) {
                sender?.let {
                    if (it.isEmpty()) return
                    val mediaDirInfo = it.firstOrNull()
                    // bucketId 为 -9527 的目录，缓存其文件
                    if (mediaDirInfo != null && mediaDirInfo.bucketId == -9527L) {
                        InternalCacheMgr.pendingFiles = mediaDirInfo.files
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickerId = MediaPicker.getLaunchUniqueId(intent)
        // 设置全透明状态栏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Together with the transparent status bar colour, this lets the layout draw behind
            // the status bar while keeping stable insets.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.media_store_activity)
        mediaPickerViewModel = ViewModelProvider(this).get(MediaPickerViewModel::class.java)
        // Set before any fragment is committed, so fragments that read the shared view model see
        // this picker's id.
        mediaPickerViewModel.pickerId = pickerId
        // Registered here and removed in onDestroy, so each activity instance adds and removes
        // exactly one registration on the view model's list.
        mediaPickerViewModel.mediaDirs.addOnListChangedCallback(mediaDirChangedListener)

        val container = findViewById<ViewPager2>(R.id.content_container)
        // 动态配置ViewPager的参数：禁止用户滑动，预加载相邻一页
        container.isUserInputEnabled = false
        container.offscreenPageLimit = 1
        val pickerConfig = mediaPickerViewModel.pickerConfig
        // 根据参数进行加载
        val imageOptions = pickerConfig.imageOptions
        val isEnableImageAlbum = imageOptions.supportAlbum
        val isEnableCapture = imageOptions.supportCapture
        val loadOptions = pickerConfig.loadOptions
        val isEnableAlbum = loadOptions.supportAlbum
        val isEnableVideo = loadOptions.enableRecord

        val fragmentTabs = ArrayList<FragmentTab>()
        // The album tab serves both image and video album picking, so either option adds it.
        if (isEnableImageAlbum || isEnableAlbum) {
            fragmentTabs.add(
                FragmentTab(
                    1,
                    MediaAlbumFragment::class.java
                )
            )
        }
        if (isEnableCapture) {
            fragmentTabs.add(
                FragmentTab(
                    2,
                    ImageCaptureFragment::class.java
                )
            )
        }
        var videoFragmentClass: Class<out com.ralsavex.base.page.BaseFragment>? = VideoCaptureLoader.videoCaptureFragmentClass
        // A video page is added only when recording is enabled and a fragment class is available.
        // Otherwise tab id 3 has no page, and lookups for it return -1.
        if (isEnableVideo && videoFragmentClass != null) {
            fragmentTabs.add(
                FragmentTab(
                    3,
                    videoFragmentClass
                )
            )
        }

        container.adapter = MediaStorePagerAdapter(this, fragmentTabs)
        val initialTab = resolveInitialTab(mediaPickerViewModel.pickerConfig)
        // Jumps without animation to the start tab's position. The observer below repeats the jump
        // once the posted tab value arrives.
        container.setCurrentItem(fragmentTabs.indexOfFirst { item -> item.tabId == initialTab }, false)

        val mediaStoreViewModel = ViewModelProvider(this).get(MediaStoreViewModel::class.java)
        // Every tabPosition change, including the one posted at the end of onCreate, moves the
        // pager, and an id with no page gives -1, which falls back to position 0. Example: if only
        // the album and capture tabs exist and id 3 arrives, the pager shows the album page.
        mediaStoreViewModel.tabPosition.observe(this, Observer {
            val jumpTabIndex = fragmentTabs.indexOfFirst { item -> item.tabId == it }
            container.setCurrentItem(jumpTabIndex.takeIf { it >= 0 } ?: 0, false)

            if (mediaPickerViewModel.hasPresetFiles()) {
                updateTemplateContainer()
            }
        })
        // The template container is shown only when preset files exist. Its height is then
        // refreshed on each tab change and on each change of selectedCount.
        if (mediaPickerViewModel.hasPresetFiles()) {
            updateTemplateContainer()
            mediaPickerViewModel.selectedCount.observe(this, Observer {
                updateTemplateContainer()
            })
            supportFragmentManager.beginTransaction()
                .replace(R.id.template_media_container, MediaStoreControllerFragment())
                .commitAllowingStateLoss()
        } else {
            findViewById<View>(R.id.template_media_container).visibility = View.GONE
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.tabs_container, MediaTabsFragment())
            .commitAllowingStateLoss()
        // postValue delivers on the main thread after this method returns, so the observer runs
        // after the fragment transactions above and sets the start page and the template height.
        mediaStoreViewModel.tabPosition.postValue(resolveInitialTab(mediaPickerViewModel.pickerConfig))
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPickerViewModel.mediaDirs.removeOnListChangedCallback(mediaDirChangedListener)
    }

    /**
     * Returns a tab id, not a pager position. A limit of 1, 2 or 3 is used as the start tab only
     * if that tab is enabled; otherwise the first enabled tab wins in album, capture, video order,
     * and 1 is used when none is enabled. Example: limit 3 with recording off, capture on and no
     * album gives 2.
     */
    private fun resolveInitialTab(pickerConfig: ImageRequest2): Int {
        val imageOptions = pickerConfig.imageOptions
        val isEnableImageAlbum = imageOptions.supportAlbum
        val isEnableCapture = imageOptions.supportCapture
        val loadOptions = pickerConfig.loadOptions
        val isEnableAlbum = loadOptions.supportAlbum
        val isEnableVideo = loadOptions.enableRecord
        pickerConfig.limit?.let {
            when {
                it == 1 && (isEnableImageAlbum || isEnableAlbum) -> it
                it == 2 && isEnableCapture -> it
                it == 3 && isEnableVideo -> it
                else -> null
            }
        }?.let { return it }

        return when {
            isEnableImageAlbum || isEnableAlbum -> 1
            isEnableCapture -> 2
            isEnableVideo -> 3
            else -> 1
        }
    }

    /**
     * The container is hidden on the video tab and shown on the others. On the album tab it wraps
     * its content; on the capture tab its height comes from selectedCount, or WRAP_CONTENT when
     * that value is null.
     */
    private fun updateTemplateContainer() {
        val container = findViewById<FrameLayout>(R.id.template_media_container)
        val mediaStoreViewModel = ViewModelProvider(this).get(MediaStoreViewModel::class.java)
        // A video tab id without a video page maps to the first page that the pager falls back to.
        val pickerConfig = mediaPickerViewModel.pickerConfig
        val hasVideoTab = pickerConfig.loadOptions.enableRecord && VideoCaptureLoader.videoCaptureFragmentClass != null
        // Example: a value of 3, no video page, and album support off in both options gives 2.
        val tabIndex = mediaStoreViewModel.tabPosition.value.let {
            if (it == 3 && !hasVideoTab) {
                if (pickerConfig.imageOptions.supportAlbum || pickerConfig.loadOptions.supportAlbum) 1 else 2
            } else it
        }
        // A null value, before any tab has been posted, leaves the container visible and its
        // height untouched.
        container.visibility = if (tabIndex == 3) View.GONE else View.VISIBLE
        when {
            tabIndex == 1 -> {
                val params = container.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                container.layoutParams = params
            }
            tabIndex == 2 -> {
                val params = container.layoutParams
                params.height = mediaPickerViewModel.selectedCount.value ?: WindowManager.LayoutParams.WRAP_CONTENT
                container.layoutParams = params
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so the caller of this pickerId is told that
        // picking was cancelled.
        MediaPicker.invokeCallbackCancel(pickerId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and missing data are ignored, so the current selection stays
        // unchanged.
        if (data == null || resultCode != RESULT_OK) return
        when (requestCode) {
            // Both request codes carry images under "selectedImages". A submit flag with a
            // non-empty list returns the list to the caller and closes the picker. Otherwise the
            // list replaces the view model's selection, with null or empty becoming an empty list
            // so observers still receive a value.
            257, 258 -> {
                val submitFlag = data.extras?.getBoolean("submitFlag") ?: false
                val selectedMedia: ArrayList<MediaFile>? =
                    data.extras?.getParcelableArrayList("selectedImages")
                if (submitFlag && !selectedMedia.isNullOrEmpty()) {
                    MediaPicker.invokeCallbackResult(applicationContext, pickerId, selectedMedia)
                    finish()
                    return
                }
                if (selectedMedia.isNullOrEmpty()) {
                    mediaPickerViewModel.selectedMediaFiles.setValue(mutableListOf())
                } else {
                    mediaPickerViewModel.selectedMediaFiles.setValue(selectedMedia)
                }
            }
            // Videos are returned only on submit with a non-empty list. Any other result for this
            // request code changes nothing.
            259 -> {
                val submitFlag = data.extras?.getBoolean("submitFlag") ?: false
                val selectedVideo: ArrayList<MediaFile>? =
                    data.extras?.getParcelableArrayList("selectedVideos")
                if (submitFlag && !selectedVideo.isNullOrEmpty()) {
                    MediaPicker.invokeCallbackResult(applicationContext, pickerId, selectedVideo)
                    finish()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
