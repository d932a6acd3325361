/*
 * Shows a full-screen pager over the available images, with a horizontal strip of the current
 * selection below it, and returns the selection to the caller when the screen closes. onCreate
 * reads the launch extras and wires up the pager, the strip and the title checkbox. It then loads
 * the image list off the main thread and jumps to the starting image once that list arrives.
 * selectedImages is the shared state: the strip adapter and the title checkbox both observe it,
 * and each page change moves the highlight in the strip. In template-preview mode the selection
 * controls are hidden and no result is set.
 */
package com.ralsavex.module.media.store.picker.business

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import app.media.album.MediaDirQuery
import app.base.device.StatusBarUtil
import app.media.store.picker.click.PreviewCloseClickListener
import app.media.store.picker.click.PreviewConfirmClickListener
import app.media.store.picker.click.PreviewSelectClickListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.widget.recyclerview.MediaStoreRectItemDecoration
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListChangedListener
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageSelectedAdapter
import com.ralsavex.module.media.store.picker.common.BasePortraitActivity
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityPreviewImageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@NBSInstrumented
class PreviewImageActivity : BasePortraitActivity() {
    companion object {
        const val defaultIndex = 0
        /**
         * Moves the pager to the file's position in allImages without animation. A null file, or
         * one not yet in allImages (indexOf gives -1), leaves the pager where it is. The match
         * relies on MediaFile equality.
         */
        fun scrollToFile(activity: PreviewImageActivity, file: MediaFile?) {
            if (file == null) {
                return
            }
            activity.apply {
                val fileIndex = allImages.indexOf(file)
                if (fileIndex >= 0) {
                    viewDataBinding.previewContainer.setCurrentItem(fileIndex, false)
                }
            }
        }
    }

    @JvmField
    var mediaPickerId: Long = 0

    private lateinit var viewDataBinding: MediaStoreActivityPreviewImageBinding
    /**
     * The image the pager is showing. It is set from the intent at start and replaced on each page
     * change, and it drives the title checkbox.
     */
    @JvmField
    var currentImage: MediaFile? = null

    @JvmField
    var supportEditBrush: Boolean = false
    @JvmField
    var supportEdit: Boolean = true
    /**
     * Sent back by finish(). onActivityResult sets it from a returned result.
     */
    @JvmField
    var submitFlag: Boolean = false
    private var templatePreview: Boolean = false

    /**
     * Two density-independent pixels rounded to whole pixels. For example, a density of 3.0 gives
     * 6.5, which truncates to 6.
     */
    private val itemDividerWidth by lazy { (resources.displayMetrics.density * 2 + 0.5f).toInt() }
    private val previewAdapter by lazy { PreviewImageAdapter(this) }
    private val selectedAdapter by lazy {
        // Tapping a strip item moves the pager to that file. The second callback removes the file
        // from selectedImages, and the strip then learns of the removal through
        // listChangedCallback.
        PreviewImageSelectedAdapter(currentImage, { _, file -> scrollToFile(this, file) }, { _, file ->
            selectedImages.remove(file)
        })
    }

    /**
     * Filled only on the main thread after loadAllImageFiles finishes. Until then it is empty, so
     * scrollToFile finds nothing.
     */
    private val allImages: MutableList<MediaFile> by lazy { mutableListOf<MediaFile>() }
    val selectedImages: ObservableArrayList<MediaFile> by lazy { ObservableArrayList<MediaFile>() }

    override fun finish() {
        // In template-preview mode no result is set. Otherwise the selection is copied into a
        // plain ArrayList for the extra.
        if (!templatePreview) {
            val resultData = Intent()
            resultData.putExtra("submitFlag", submitFlag)
            selectedImages?.let {
                resultData.putParcelableArrayListExtra("selectedImages", ArrayList<MediaFile>(it))
            }
            setResult(Activity.RESULT_OK, resultData)
        }
        super.finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 258 with RESULT_OK is handled. The returned list replaces the whole
        // selection rather than merging with it, and a null or empty list clears it.
        if (requestCode == 258 && resultCode == RESULT_OK) {
            val selectedImages =
                data?.extras?.getParcelableArrayList<MediaFile>("selectedImages")
            this.selectedImages.clear()
            if (!selectedImages.isNullOrEmpty()) {
                this.selectedImages.addAll(selectedImages)
            }
            submitFlag = data?.extras?.getBoolean("submitFlag") ?: false
            // A true submitFlag closes this screen as well, so finish() passes the returned
            // selection on to this screen's caller.
            if (submitFlag) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        mediaPickerId = MediaPicker.getLaunchUniqueId(intent)

        templatePreview = intent.getBooleanExtra("templatePreview", false)

        StatusBarUtil().setTransparentStatusBar(window);

        viewDataBinding =
            DataBindingUtil.setContentView(this, R.layout.media_store_activity_preview_image)
        viewDataBinding.lifecycleOwner = this
        // Moves the content below the status bar, which was made transparent above.
        viewDataBinding.root.setPadding(0, StatusBarUtil().statusBarHeight, 0, 0)

        viewDataBinding.closeIcon.setOnClickListener(PreviewCloseClickListener(this))
        viewDataBinding.titleBarSelectContainer.setOnClickListener(PreviewSelectClickListener(this))
        viewDataBinding.submitBtn.setOnClickListener(PreviewConfirmClickListener(this))

        // Template preview is view-only, so the select and submit controls are hidden.
        viewDataBinding.titleBarSelectContainer.visibility = if (!templatePreview) View.VISIBLE else View.GONE
        viewDataBinding.submitBtn.visibility = if (!templatePreview) View.VISIBLE else View.GONE

        viewDataBinding.previewContainer.adapter = previewAdapter
        viewDataBinding.previewContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // position indexes allImages, which is the same list the pager adapter shows.
                val previewFile: MediaFile = allImages[position]
                val previousFile = selectedAdapter.selectedFile

                // Redraws one strip row. A file that is not in the selection has no row and is
                // ignored.
                fun MediaFile?.notifyItem() {
                    if (this == null) {
                        return
                    }
                    val fileIndex = selectedImages.indexOf(this)
                    if (fileIndex >= 0) {
                        selectedAdapter.notifyItemChanged(fileIndex)
                    }
                }

                currentImage = previewFile
                selectedAdapter.selectedFile = currentImage

                // Both the old and the new highlighted rows are redrawn so the highlight moves.
                // Change animations are turned off in the strip below.
                previousFile.notifyItem()
                previewFile.notifyItem()

                updateTitleCheckbox()
            }
        })

        viewDataBinding.selectedContainer.apply {
            visibility = if (!templatePreview) View.VISIBLE else View.GONE

            val itemAnimator = this.itemAnimator as? SimpleItemAnimator
            itemAnimator?.apply {
                supportsChangeAnimations = false
            }
            layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = selectedAdapter
            this.clipToPadding = false
            addItemDecoration(
                MediaStoreRectItemDecoration(
                    itemDividerWidth,
                    0,
                    itemDividerWidth,
                    0
                )
            )
        }
        selectedImages.addOnListChangedCallback(selectedAdapter.listChangedCallback)
        // Any change to the selection renumbers the checkbox, because its number is the file's
        // position in selectedImages.
        selectedImages.addOnListChangedCallback(object : ObservableListChangedListener<MediaFile>() {
            override fun onChanged(sender: ObservableList<MediaFile>?) {
                updateTitleCheckbox()
            }
        })

        // currentImage is set before the intent's selection is added below, so the list callbacks
        // compare against the right image when that addAll fires.
        currentImage = intent.extras?.getParcelable("currentImage")
        supportEdit = intent.extras?.getBoolean("isSupportEdit") ?: true
        supportEditBrush = intent.extras?.getBoolean("isSupportEditBrush") ?: true

        if (templatePreview) {
            supportEdit = false
        }

        val intentSelectedFiles = intent.extras?.getParcelableArrayList<MediaFile>("selectedImages")
        intentSelectedFiles?.let {
            selectedImages.addAll(it)
        }

        // Loading runs on the IO dispatcher. The pager stays empty until loadAllImageFiles
        // switches back to Main.
        GlobalScope.launch(Dispatchers.IO) {
            loadAllImageFiles()
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Uses the cached files when present, otherwise queries the image directories (type 12)
    private suspend fun loadAllImageFiles() {
        val files = InternalCacheMgr.pendingFiles
            ?.filter { it.isImage() }
            ?: MediaDirQuery.queryMediaDirs(
                applicationContext,
                12
            ).firstOrNull()?.files ?: emptyList()

        // The list is changed and the adapter refreshed on Main. The jump to currentImage comes
        // last, after the adapter has the items, so that the target page exists.
        withContext(Dispatchers.Main) {
            allImages.addAll(files)
            previewAdapter.mediaFiles = allImages
            previewAdapter.notifyDataSetChanged()

            scrollToFile(this@PreviewImageActivity, currentImage)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleCheckbox() {
        val titleBarCheckbox = viewDataBinding.titleBarCheckbox
        // The badge shows the 1-based selection order: a current image that is third in
        // selectedImages shows 3. An unselected or null image clears the badge.
        val checkedIndex = selectedImages.indexOf(currentImage)
        if (checkedIndex >= 0) {
            titleBarCheckbox.isSelected = true
            titleBarCheckbox.text = (checkedIndex + 1).toString()
        } else {
            titleBarCheckbox.isSelected = false
            titleBarCheckbox.text = ""
        }
    }

    /**
     * This method and the key and lifecycle overrides below only wrap the normal behaviour in
     * instrumentation calls.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
