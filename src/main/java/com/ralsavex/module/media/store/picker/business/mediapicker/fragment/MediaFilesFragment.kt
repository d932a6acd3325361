/*
 * Shows the picker's current directory as a four-column grid and sends taps either to preview
 * screens or to selection changes in the activity-scoped MediaPickerViewModel. The adapter gets
 * two callbacks: one opens an image or video preview for a result, and the other toggles selection
 * through the template slots or through the plain selected list. Observers copy each directory's
 * files into an observable list that feeds the adapter. On every selection change they re-assign
 * only the affected items so those rows rebind. onDestroyView detaches the adapter's list callback
 * and drops both references.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.base.page.BaseFragment
import com.ralsavex.module.media.store.base.ImageFile
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.PreviewImageActivity
import com.ralsavex.module.media.store.picker.business.PreviewVideoActivity
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaFileAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaFilesBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@NBSInstrumented
internal class MediaFilesFragment : BaseFragment() {

    private var adapter: MediaFileAdapter? = null
    private var mediaFiles: ObservableArrayList<MediaFile>? = null
    /**
     * Last selection applied to the grid, kept so the next one can be compared with it; null until
     * the first observer run.
     */
    private var selectedFiles: List<MediaFile>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Half a dp rounded to the nearest pixel, e.g. density 3 gives (1.5 + 0.5) = 2 px and
        // density 2 gives 1 px.
        val margin = (resources.displayMetrics.density * 0.5f + 0.5f).toInt()

        // Looked up from the activity on each call, so the fragment and its activity share one
        // view model instance.
        fun getMediaPickerViewModel() =
            ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)

        adapter = MediaFileAdapter(getMediaPickerViewModel(), { mediaFile ->
            val context = requireActivity()
            val viewModel = getMediaPickerViewModel()
            val selectedFiles = viewModel.selectedMediaFiles.value
            when {
                mediaFile == null -> {}

                mediaFile.isVideo() -> {
                    // A video opens its preview only while nothing is selected; with a selection
                    // the tap is ignored.
                    if (selectedFiles.isNullOrEmpty()) {
                        val intent = Intent(context, PreviewVideoActivity::class.java)
                        MediaPicker.putLaunchUniqueId(intent, viewModel.pickerId)
                        intent.putExtra("currentVideo", mediaFile as VideoFile)
                        // request code of the video preview
                        context.startActivityForResult(intent, 259)
                    }
                }

                else -> {
                    val intent = Intent(context, PreviewImageActivity::class.java)
                    MediaPicker.putLaunchUniqueId(intent, viewModel.pickerId)
                    intent.putExtra("currentImage", mediaFile)
                    // The selection is copied into an ArrayList for the parcelable extra and left
                    // out when the LiveData has no value.
                    if (selectedFiles != null) {
                        intent.putParcelableArrayListExtra("selectedImages", ArrayList(selectedFiles))
                    }
                    intent.putExtra("isSupportEdit", viewModel.pickerConfig.imageOptions.supportEdit)
                    intent.putExtra("isSupportEditBrush", viewModel.pickerConfig.imageOptions.supportEditBrush)
                    intent.putExtra("templatePreview", viewModel.hasPresetFiles())
                    // request code of the image preview
                    context.startActivityForResult(intent, 257)
                }
            }
        }, { mediaFile, isSelected ->
            val viewModel = getMediaPickerViewModel()
            // In template mode the toggle is posted as a single ImageFile to selectMediaFile or
            // unSelectMediaFile, chosen by isSelected, instead of rebuilding a list.
            if (viewModel.hasPresetFiles()) {
                if (mediaFile != null) {
                    var doSelectOrUnselect = true
                    val templateData = viewModel.templateMediaList.value
                    val selectedFiles = templateData?.filter {
                        it.mediaFile != null || it.template.realPic.isNullOrEmpty().not()
                    }?.map { it.mediaFile }  // 找到已经被选择的媒体文件
                    // Slots with a realPic but no file count as filled and map to null. A new file
                    // with every template slot full shows the limit tip and is not selected.
                    if (selectedFiles?.contains(mediaFile) == false && viewModel.isTemplateCountFull) {
                        viewModel.showMaxSelectedTip()
                        doSelectOrUnselect = false
                    }
                    if (doSelectOrUnselect) {
                        if (isSelected) {
                            viewModel.selectMediaFile.value = mediaFile as ImageFile
                        } else {
                            viewModel.unSelectMediaFile.value = mediaFile as ImageFile
                        }
                    }
                }
            } else {
                // A new list is always built rather than changing the current value, so observers
                // receive a fresh list.
                val selectedMediaFiles = viewModel.selectedMediaFiles.value ?: emptyList()
                if (mediaFile != null) {
                    var doSelectOrUnselect = true
                    // An already selected file can always be toggled off. A new file when the
                    // selection is full shows the limit tip instead.
                    if (viewModel.selectedMediaFiles.value?.contains(mediaFile) == false && viewModel.isSelectedFull) {
                        viewModel.showMaxSelectedTip()
                        doSelectOrUnselect = false
                    }
                    if (doSelectOrUnselect) {
                        // E.g. selected [A, B]: tapping B gives [A], and tapping C gives [A, B,
                        // C].
                        val newSelectedMediaFiles = mutableListOf<MediaFile>()
                        if (selectedMediaFiles.contains(mediaFile)) {
                            selectedMediaFiles.forEach {
                                if (it != mediaFile) {
                                    newSelectedMediaFiles.add(it)
                                }
                            }
                        } else {
                            newSelectedMediaFiles.addAll(selectedMediaFiles)
                            newSelectedMediaFiles.add(mediaFile)
                        }
                        // postValue delivers on the main thread later, and the observer below then
                        // refreshes the affected rows.
                        viewModel.selectedMediaFiles.postValue(newSelectedMediaFiles)
                    }
                }
            }
        }).also {
            // Screen width minus six margins, split over the columns, e.g. (1080 - 12) / 4 = 267
            // px with a 2 px margin.
            it.itemSize = (resources.displayMetrics.widthPixels - 2 * margin * 3) / GRID_SPAN_COUNT
        }

        val binding = DataBindingUtil.inflate<MediaStoreFragmentMediaFilesBinding>(
            inflater, R.layout.media_store_fragment_media_files, container, false
        )

        val mediaFiles = ObservableArrayList<MediaFile>()

        binding.run {
            lifecycleOwner = viewLifecycleOwner
            (filesList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            filesList.layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
            filesList.adapter = adapter
            filesList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // Only the first row has no top offset. Every item gets the margin on its
                    // left, right and bottom.
                    val top = if (position < GRID_SPAN_COUNT) {
                        0
                    } else {
                        margin
                    }
                    outRect.set(margin, top, margin, margin)
                }
            })
        }

        getMediaPickerViewModel().currentMediaDir.observe(viewLifecycleOwner) {
            // Clearing and then adding fires the list callbacks, so the adapter follows each
            // directory switch.
            mediaFiles.clear()
            mediaFiles.addAll(it.files)
        }

        if (getMediaPickerViewModel().hasPresetFiles()) {
            getMediaPickerViewModel().templateMediaList.observe(viewLifecycleOwner) {
                // Launched in a coroutine because the filter step suspends; it switches to Main
                // for the list writes.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Only template slots that hold a file count as selected here.
                    val newSelectedMediaFiles = it.filter {
                        it.mediaFile != null
                    }.map { it.mediaFile!! }
                    filterMediaFilesAndSetSelectedFiles(
                        mediaFiles,
                        newSelectedMediaFiles
                    )
                }
            }
        } else {
            getMediaPickerViewModel().selectedMediaFiles.observe(viewLifecycleOwner) {
                viewLifecycleOwner.lifecycleScope.launch {
                    val newSelectedMediaFiles = it
                    filterMediaFilesAndSetSelectedFiles(
                        mediaFiles,
                        newSelectedMediaFiles
                    )
                }
            }
        }

        // Attached while the view lifecycle is not yet started, so the first directory emission
        // already reaches the adapter.
        mediaFiles.addOnListChangedCallback(adapter!!.listChangedCallback)

        this.mediaFiles = mediaFiles

        return binding.root
    }

    private suspend fun filterMediaFilesAndSetSelectedFiles(
        mediaFiles: MutableList<MediaFile>,
        selectedMediaFiles: List<MediaFile>
    ) {
        // True when the selection goes between empty and non-empty, e.g. null before and [A] now.
        // Every video row is then also rebound.
        val selectionChanged =
            selectedFiles.isNullOrEmpty() != selectedMediaFiles.isEmpty() // 选择状态（选择或未选择）变化了

        // Collects, with their positions, the items that were selected before or are selected now,
        // so only those rows change.
        val relativeItems = mediaFiles.withIndex().filter {
            selectedFiles?.contains(it.value) == true ||
                    selectedMediaFiles.contains(it.value) ||
                    (selectionChanged && it.value.isVideo())
        }
        withContext(Dispatchers.Main) {
            relativeItems.forEach {
                // Setting an item to itself makes the ObservableArrayList report a range change,
                // which makes the adapter rebind that row without changing the data.
                mediaFiles[it.index] = it.value
            }
            // Updated on the main thread after the writes, so the next comparison starts from this
            // selection.
            selectedFiles = selectedMediaFiles
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback stops the list, which the observer closures still hold, from
        // calling into the adapter that is released below.
        if (adapter != null && mediaFiles != null) {
            mediaFiles!!.removeOnListChangedCallback(adapter!!.listChangedCallback)
        }
        adapter = null
        mediaFiles = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Full refresh on every resume, e.g. after returning from a preview activity.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Sets the column count, the item size divisor and the size of the first row in the
         * spacing rule.
         */
        private const val GRID_SPAN_COUNT = 4
    }
}
