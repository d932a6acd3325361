/*
 * Shows a swipeable full-size preview of a list of media files above a horizontal thumbnail strip.
 * It lets the user beautify, crop, mosaic or brush-edit the current image, or delete it, and
 * returns the possibly shortened list to the caller. Launcher.start packs the list and flags into
 * the intent, and onCreate reads them and gives both adapters the same ObservableArrayList. Every
 * page change goes through selectPage, which keeps currentImageIndex, the strip highlight and the
 * title counter in step. Edit results are recorded in InternalCacheMgr against the MediaFile, and
 * refreshViews redraws the current item after each edit.
 */
package com.ralsavex.module.media.store.picker.business

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

import app.toast.ToastStyle
import app.media.store.BitmapUtils
import app.media.store.ContentUriUtils
import app.media.store.MediaStoreCache
import app.base.device.StatusBarUtil
import app.media.store.picker.click.ImageEditListener
import app.util3.AppUtils

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.image.editor.api.page.EditImageContract
import com.ralsavex.module.image.editor.api.page.EditImageInput
import com.ralsavex.module.image.editor.api.page.EditImageOutput
import com.ralsavex.module.media.store.base.EditOptions
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.dialog.MediaStoreSimpleDialog
import com.ralsavex.module.media.store.base.widget.recyclerview.MediaStoreRectItemDecoration
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.EditImageSelectedAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.EditImageFragment
import com.ralsavex.module.media.store.picker.common.BasePortraitActivity
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityEditImageBinding

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements ImageEditListener and is set as the layout's handler in onCreate, so the binding
 * sends the toolbar and title-bar clicks to the onClick methods below.
 */
@NBSInstrumented
class EditImageActivity : BasePortraitActivity(), ImageEditListener {

    /**
     * Assigned in onCreate by setContentView, so any access before that throws.
     */
    private lateinit var viewDataBinding: MediaStoreActivityEditImageBinding

    /**
     * Converts 6 dp to pixels with rounding. For example, density 2.75 gives 16.5 + 0.5 = 17 px,
     * which is used as the left and right inset of each thumbnail.
     */
    private val itemDividerWidth by lazy { (resources.displayMetrics.density * 6 + .5f).toInt() }

    private val previewAdapter by lazy { PreviewImageAdapter(this) }

    /**
     * Tapping a thumbnail only moves the pager, without animation; the pager's onPageSelected
     * callback then calls selectPage, so the highlight and counter follow.
     */
    private val selectedAdapter by lazy {
        EditImageSelectedAdapter { position, _ ->
            viewDataBinding.previewContainer.setCurrentItem(position, false)
        }
    }

    /**
     * One list serves both views: previewAdapter is handed this instance, and the strip gets
     * change events through the callback registered in onCreate, so a removal here reaches both.
     */
    private val selectedImages by lazy { ObservableArrayList<MediaFile>() }

    /**
     * Position in selectedImages of the page on screen, read by every edit and delete action;
     * onCreate raises negative start positions to 0, and the delete handler pulls it back when the
     * last item goes.
     */
    private var currentImageIndex = 0

    /**
     * Set only by the submit button and returned as submitFlag, so the caller can tell submit
     * apart from close or back.
     */
    private var isSubmitted = false

    /**
     * When true, the strip, bottom menu, submit and delete controls are hidden, and all strip
     * notifications are skipped.
     */
    private var templatePreview = false

    /**
     * Comes from EditOptions; the value 1 makes the counter start with the image's templateName.
     */
    private var titleType: Int = 0

    /**
     * Comes from EditOptions; when true, finish sets a result even in template preview.
     */
    private var supportDelete: Boolean = false

    override fun onClickBeauty(view: View) {
        val mediaFile = selectedImages[currentImageIndex] ?: return
        // Beautify works as a toggle: if a beautified copy is already cached for this uri, it is
        // dropped and the views revert, with no image work.
        if (InternalCacheMgr.beautifiedImages.containsKey(mediaFile.uri)) {
            // 已经美化过，移除处理结果
            InternalCacheMgr.removeBeautified(mediaFile)
            refreshViews()
            return
        }

        // 美化
        setOnBusy(true, false)
        // Decoding, filtering and encoding run on the Default dispatcher; only the cache write and
        // view refresh switch back to Main.
        lifecycleScope.launch(Dispatchers.Default) {
            var sourceBitmap: Bitmap? = null
            var finalBitmap: Bitmap? = null
            // The source path comes from InternalCacheMgr.resolveUri for this file, not straight
            // from the file's own uri.
            val sourcePath = ContentUriUtils.getPathFromUri(
                contentResolver,
                InternalCacheMgr.resolveUri(mediaFile)
            )
            try {
                // Decoded against the size given by getScreenBitmapSize, as ARGB_8888.
                sourceBitmap = BitmapUtils.loadBitmap(
                    sourcePath,
                    BitmapUtils.getScreenBitmapSize(applicationContext),
                    Bitmap.Config.ARGB_8888
                )
                // Each failing stage has its own code in the toast: 101 decode, 102 filter, 103
                // file creation, 104 save, 105 any thrown error.
                if (sourceBitmap == null) {
                    beautifyFailed("美化失败，code: 101", ToastStyle.ALERT)
                    return@launch
                }
                finalBitmap = BitmapUtils.beautify(sourceBitmap)
                if (finalBitmap == null) {
                    beautifyFailed("美化失败，code: 102", ToastStyle.ALERT)
                    return@launch
                }
                val beautifiedImageFile =
                    MediaStoreCache.createImageEditFile(applicationContext, sourcePath)
                if (beautifiedImageFile == null) {
                    beautifyFailed("美化失败，code: 103", ToastStyle.ALERT)
                    return@launch
                }
                // Written as JPEG at quality 100 into the file just created by MediaStoreCache.
                if (!BitmapUtils.saveBitmap(
                        finalBitmap,
                        Bitmap.CompressFormat.JPEG,
                        100,
                        beautifiedImageFile
                    )
                ) {
                    beautifyFailed("美化失败，code: 104", ToastStyle.ALERT)
                    return@launch
                }
                // The cache entry and the refresh happen together on Main, so updateSelectedState,
                // called from refreshViews, already sees the new uri and selects the beautify
                // icon.
                withContext(Dispatchers.Main) {
                    setOnBusy(false)
                    InternalCacheMgr.beautifiedImages[mediaFile.uri] = Uri.fromFile(beautifiedImageFile)
                    refreshViews()
                }
            } catch (t: Throwable) {
                // Any Throwable from decode, filter or save ends here, so the busy state is
                // cleared and a toast is shown instead of the coroutine failing.
                beautifyFailed("美化失败，code: 105", ToastStyle.ALERT)
            } finally {
                // Both bitmaps are recycled on every exit path; after success the cache points at
                // the saved file, not at these bitmaps.
                if (sourceBitmap != null && !sourceBitmap.isRecycled) {
                    sourceBitmap.recycle()
                }
                if (finalBitmap != null && !finalBitmap.isRecycled) {
                    finalBitmap.recycle()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClickDelete(view: View) {
        // The image is removed only after the user confirms. The removal fires the list callback,
        // so the strip updates itself, while the pager is refreshed as a whole.
        MediaStoreSimpleDialog("提示", "是否要删除这张图片？", positiveAction = {
            selectedImages.removeAt(currentImageIndex)
            if (selectedImages.isEmpty()) {
                // 所有图片删完
                finish()
            } else {
                previewAdapter.notifyDataSetChanged()
                // Example: with 3 images and index 2 deleted, the size becomes 2, so the index is
                // set to 1 and the pager moves there. Otherwise the next image has slid into the
                // same index, so selectPage is called directly to redraw the highlight and
                // counter.
                if (currentImageIndex >= selectedImages.size) {
                    // 删了末尾图片
                    currentImageIndex = selectedImages.size - 1
                    viewDataBinding.previewContainer.setCurrentItem(currentImageIndex, false)
                } else {
                    // 已选列表跟预览大图联动
                    selectPage(currentImageIndex)
                }
            }
        }).show(supportFragmentManager, "ConfirmDialog")
    }

    override fun onClickSubmit(view: View) {
        // Sets the flag before finish, which copies it into the result.
        isSubmitted = true
        finish()
    }

    override fun onClickBrush(view: View) {
        // Brush editing hands a file path to the image editor module through its contract, while
        // crop and mosaic use an in-activity fragment. The result comes back in onActivityResult
        // under the same request code. If no path can be resolved, nothing happens.
        val currentImageFile = selectedImages[currentImageIndex] ?: return
        val path =
            ContentUriUtils.getPathFromUri(
                this@EditImageActivity.contentResolver,
                InternalCacheMgr.resolveUri(currentImageFile)
            ) ?: return
        val route = EditImageContract().createIntent(
            this,
            EditImageInput(path, 5)
        )
        startActivityForResult(route, 0x7b)
    }

    override fun onClickMosaic(view: View) {
        // Mosaic and crop share jumpToEditImage and differ only in the mode passed to
        // EditImageFragment.
        jumpToEditImage(102)
    }

    override fun onClickCrop(view: View) {
        jumpToEditImage(101)
    }

    override fun onClickClose(view: View) {
        finish()
    }

    override fun finish() {
        // A result is set unless this is a template preview without delete support. The list is
        // copied into a new ArrayList because putParcelableArrayListExtra takes an ArrayList.
        if (!templatePreview || supportDelete) {
            val data = Intent()
            data.putExtra("submitFlag", isSubmitted)
            selectedImages?.run {
                val selectedImages = arrayListOf<MediaFile>()
                selectedImages.addAll(this)
                data.putParcelableArrayListExtra("selectedImages", selectedImages)
            }
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
    }

    private fun jumpToEditImage(editMode: Int) {
        // The image is captured now for the fragment, but the callback reads currentImageIndex
        // when it fires, and stores the returned file against that entry.
        val image = selectedImages[currentImageIndex]
        val resultCallback: (File) -> Unit = {
            // 保存编辑结果，替换编辑前的图片
            InternalCacheMgr.putEditImage(
                selectedImages[currentImageIndex],
                it
            )
            refreshViews()
        }
        val fragment = EditImageFragment().apply {
            this.editMode = editMode
            this.mediaFile = image
            this.resultCallback = resultCallback
        }
        // The fragment is added over the whole content view and put on the back stack, so Back
        // removes it. commitAllowingStateLoss still commits if the activity state has already been
        // saved.
        supportFragmentManager.beginTransaction()
            .add(
                android.R.id.content,
                fragment,
                "ImageEditFragment"
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * The order of steps matters: the list must be filled before the adapter gets it and before
     * selectPage, which indexes into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        StatusBarUtil().setTransparentStatusBar(window)
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.media_store_activity_edit_image)
        viewDataBinding.lifecycleOwner = this
        viewDataBinding.handler = this
        // The top padding equals the status bar height, so content starts below the transparent
        // status bar.
        viewDataBinding.root.setPadding(0, StatusBarUtil().statusBarHeight, 0, 0)
        templatePreview = intent.getBooleanExtra("templatePreview", false)

        viewDataBinding.previewContainer.adapter = previewAdapter
        viewDataBinding.previewContainer.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 预览图切换时，同步已选列表选中
                selectPage(position)
            }
        })

        // In template preview the strip is hidden and never given a layout manager or adapter.
        viewDataBinding.selectedContainer.let { selectedList ->
            if (templatePreview) {
                selectedList.visibility = View.GONE
            } else {
                (selectedList.itemAnimator as? SimpleItemAnimator?)?.supportsChangeAnimations = false
                selectedList.layoutManager = LinearLayoutManager(
                    selectedList.context, LinearLayoutManager.HORIZONTAL, false
                )
                selectedList.adapter = selectedAdapter
                selectedList.clipToPadding = false
                selectedList.addItemDecoration(
                    MediaStoreRectItemDecoration(
                        itemDividerWidth,
                        0,
                        itemDividerWidth,
                        0
                    )
                )
            }
        }
        // These three depend only on templatePreview; the delete button may be overridden below by
        // EditOptions.
        viewDataBinding.bottomMenu.visibility = if (templatePreview) View.GONE else View.VISIBLE
        viewDataBinding.submitBtn.visibility = if (templatePreview) View.GONE else View.VISIBLE
        viewDataBinding.titleBarDelete.visibility = if (templatePreview) View.GONE else View.VISIBLE
        viewDataBinding.brushContainer.visibility =
            if (intent.getBooleanExtra("isSupportEditBrush", false)) View.VISIBLE else View.GONE
        currentImageIndex = intent.getIntExtra("targetPosition", 0)
        if (currentImageIndex < 0) {
            currentImageIndex = 0
        }

        if (!templatePreview) {
            // Registered before the list is filled, so the addAll below also reaches the strip
            // adapter through this callback.
            selectedImages.addOnListChangedCallback(selectedAdapter.listChangedCallback)
        }

        val mediaFiles: ArrayList<MediaFile>? =
            intent?.extras?.getParcelableArrayList("selectedImages")
        mediaFiles?.let {
            selectedImages.addAll(it)
        }
        val previewModel = intent?.extras?.getParcelable<EditOptions>("previewModel")
        // When options are given, their supportDelete sets the delete button's visibility even in
        // template preview, replacing the value set above.
        previewModel?.let { editOptions ->
            viewDataBinding.titleBarDelete.visibility =
                if (editOptions.supportDelete) View.VISIBLE else View.GONE
            supportDelete = editOptions.supportDelete
            titleType = editOptions.titleType
        }

        // previewAdapter holds this same list instance, so later removals only need a notify.
        previewAdapter.mediaFiles = selectedImages
        previewAdapter.notifyDataSetChanged()
        // selectPage is also called directly, so the highlight and counter are set even when the
        // pager is already at the target, as with index 0.
        viewDataBinding.previewContainer.setCurrentItem(currentImageIndex, false)
        selectPage(currentImageIndex)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressLint("SetTextI18n")
    private fun selectPage(index: Int) {
        val previousSelectedIndex = currentImageIndex
        currentImageIndex = index
        val image = selectedImages[index]
        if (!templatePreview) {
            selectedAdapter.selectedMediaFile = image
            selectedAdapter.notifyItemChanged(previousSelectedIndex)
            selectedAdapter.notifyItemChanged(index)
        }
        if (selectedImages.isEmpty()) {
            viewDataBinding.titleBarCount.text = ""
        } else {
            viewDataBinding.titleBarCount.text = if (titleType == 1) {
                "${image.templateName}(${currentImageIndex + 1}/${selectedImages.size})"
            } else {
                "${currentImageIndex + 1}/${selectedImages.size}"
            }
        }
        updateSelectedState()
    }

    private fun refreshViews() {
        // Redraws only the current item in both views, which is enough after an edit has replaced
        // that one image.
        previewAdapter.notifyItemChanged(currentImageIndex)
        if (!templatePreview) {
            selectedAdapter.notifyItemChanged(currentImageIndex)
        }
        updateSelectedState()
    }

    private fun updateSelectedState() {
        // The beautify icon and label are selected exactly when a beautified copy is cached for
        // the current uri.
        val hasEdit = InternalCacheMgr.beautifiedImages
            .containsKey(selectedImages[currentImageIndex].uri)
        viewDataBinding.beautifyIcon.isSelected = hasEdit
        viewDataBinding.beautifyText.isSelected = hasEdit
    }

    private fun beautifyFailed(message: String, style: ToastStyle) {
        // 在主线程发起 Toast 请求
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            setOnBusy(false)
            AppUtils.makeToastWithType(message, style).show()
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                setOnBusy(false)
                AppUtils.makeToastWithType(message, style).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the brush editor's request code. A cancelled or empty result leaves the
        // image unchanged; otherwise the returned path is stored against the current image like
        // the other edits, and the item is redrawn.
        if (0x7b == requestCode) {
            EditImageContract()
            val output: EditImageOutput? = if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra("key_edit_image_output")
            } else {
                null
            }
            if (output != null) {
                val filePath = output.filePath
                InternalCacheMgr.putEditImage(
                    selectedImages[currentImageIndex],
                    File(filePath)
                )
                refreshViews()
            }
        }
    }

    /**
     * Nothing is started for a null or empty list. The extra keys match what onCreate reads, and
     * options are added only when not null. The caller gets submitFlag and selectedImages back
     * under request code 0x102, set by finish.
     */
    companion object Launcher {
        @JvmStatic
        fun start(
            activity: Activity,
            mediaFiles: List<MediaFile>?,
            targetPosition: Int = 0,
            templatePreview: Boolean = false,
            isSupportEditBrush: Boolean = false,
            options: EditOptions? = null,
        ) {
            if (mediaFiles.isNullOrEmpty()) {
                return
            }
            val intent = Intent(activity, EditImageActivity::class.java)
            intent.putExtra("targetPosition", targetPosition)
            intent.putExtra("templatePreview", templatePreview)
            intent.putExtra("isSupportEditBrush", isSupportEditBrush)
            val selectedImages = arrayListOf<MediaFile>()
            selectedImages.addAll(mediaFiles)
            intent.putParcelableArrayListExtra("selectedImages", selectedImages)
            options?.run {
                intent.putExtra("previewModel", this)
            }
            activity.startActivityForResult(intent, 0x102)
        }
    }

    /**
     * This and the overrides below only call instrumentation hooks around the normal superclass
     * touch, key and lifecycle behaviour.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
