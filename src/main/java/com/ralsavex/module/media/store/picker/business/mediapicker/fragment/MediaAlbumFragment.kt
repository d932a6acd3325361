/*
 * Hosts the album mode of the media picker, sharing one activity-scoped MediaPickerViewModel with
 * its click listeners and the embedded MediaFilesFragment. onCreateView inflates the binding,
 * wires the listeners, pads the layout, subscribes to view-model data and places
 * MediaFilesFragment in files_container. On the first onResume, initMediaData shows Loading and
 * then either starts a background load or asks for the storage permission. A list-change callback
 * on mediaDirs then switches the placeholder to Idle or to a Failed message. onDestroyView removes
 * that callback and clears binding and viewModel, so later calls skip their work.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.base.page.BaseFragment
import com.ralsavex.module.media.store.base.widget.MediaStorePlaceholder
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListChangedListener
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaAlbumBinding
import app.base.device.Registry
import app.media.album.MediaDir
import app.media.store.BooleanCallback
import app.base.device.StatusBarUtil
import media.picker.click.listeners.MediaAlbumActionClickListener
import media.picker.click.listeners.MediaAlbumConfirmClickListener
import media.picker.click.listeners.MediaAlbumDirsClickListener
import media.picker.click.listeners.MediaAlbumDoneClickListener
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import permission.catalog.UsageScenes
import privacy.permission.dialog.PermissionDescriptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [MediaAlbumFragment]-相册模式容器
 */
@NBSInstrumented
class MediaAlbumFragment : BaseFragment() {

    companion object {
        const val pageIndex = 0

        /**
         * 根据选中数量更新确定按钮
         */
        fun MediaAlbumFragment.updateConfirmButton(count: Int) {
            // Declared in the companion as an extension so it can read the private binding; once
            // the view is destroyed, binding is null and nothing happens. A count of zero or less
            // hides the button.
            binding?.nextStep?.let {
                if (count <= 0) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE

                    // In next-step mode the button wraps its text, for example "下一步(3)" for a
                    // count of 3. Otherwise it gets a fixed 70dp width converted to pixels.
                    if (nextStep) {
                        it.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.text = "下一步($count)"
                    } else {
                        it.layoutParams.width = Registry.densityUtil.dpToPx(70f)
                        it.text = "确定($count)"
                    }
                }
            }
        }
    }

    /**
     * Set in onCreateView and nulled in onDestroyView; every use goes through a safe call, so work
     * outside the view's lifetime is skipped.
     */
    private var binding: MediaStoreFragmentMediaAlbumBinding? = null

    /**
     * Null before onCreateView and after onDestroyView, so methods that read it do nothing in
     * those windows.
     */
    @JvmField
    var viewModel: MediaPickerViewModel? = null

    /**
     * Kept so onDestroyView can remove exactly the callback that was added to mediaDirs.
     */
    private var mediaDirsListener: ObservableListChangedListener<MediaDir>? = null

    /**
     * A single Failed instance reused both by the denied-permission callback and by the list
     * listener when the permission is missing.
     */
    private val permissionState: MediaStorePlaceholder.PlaceholderState.Failed = MediaStorePlaceholder.PlaceholderState.Failed(
        "读取相册信息需要您的存储权限，点击去授权"
    )

    /**
     * 下一步按钮
     */
    @JvmField
    var nextStep: Boolean = true

    /**
     * 相册首次resume
     */
    private var firstResume: Boolean = true

    /**
     * Returns false whenever viewModel is null, without consulting the checker. Otherwise it
     * checks WRITE_EXTERNAL_STORAGE for the view model's usage scene id.
     */
    fun hasStoragePermission(): Boolean = viewModel?.let { viewModel ->
        PermissionChecker2.isGrantedForScene(
            requireContext(),
            viewModel.usageScene.id,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    } ?: false

    /**
     * 刷新媒体数据
     */
    fun initMediaData() {
        val viewModel = viewModel ?: return
        binding?.contentPlaceholder?.let { placeholder ->
            val mediaFilesList = viewModel.mediaDirs.firstOrNull()?.files
            val totalCount = mediaFilesList?.size ?: 0
            if (totalCount > 0) {
                // 检索到文件列表，显示Idle状态
                placeholder.setState(MediaStorePlaceholder.PlaceholderState.Idle)
            } else {
                // 检索文件列表为空，显示Loading状态
                placeholder.setState(MediaStorePlaceholder.PlaceholderState.Loading)

                if (hasStoragePermission()) {
                    // 已经有存储权限，尝试检索文件
                    // 按照片/视频开关得出读取的媒体类型
                    val type = this.viewModel?.pickerConfig?.let {
                        val photoOn = it.imageOptions.supportAlbum
                        val videoOn = it.loadOptions.supportAlbum
                        // The numeric type follows the two album switches: both on gives 14, photo
                        // only 12, video only 2, neither 1. A null config falls back to 14, and
                        // the value is passed unchanged to loadMediaData.
                        when {
                            photoOn && videoOn -> 14
                            photoOn -> 12
                            videoOn -> 2
                            else -> 1
                        }
                    } ?: 14
                    // 判断一下是否正在读取文件，避免反复调用
                    if (!viewModel.loadingFiles.get()) {
                        // The flag is set on the calling thread before the coroutine starts, so a
                        // repeat call that arrives before the IO work begins already sees it and
                        // starts no second load.
                        viewModel.loadingFiles.set(true)
                        // Runs in viewModelScope on the IO dispatcher, so the load is tied to the
                        // view model rather than this view. Its results reach the screen through
                        // the mediaDirs callback.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.loadMediaData(type)
                        }
                    }
                } else {
                    // 没有存储权限，尝试请求存储权限，授予后再次读取文件
                    val usageScene = viewModel.usageScene
                    // The ALBUM scene gets the plain description; every other scene also gets the
                    // usage text.
                    val desc = if (usageScene == UsageScenes.ALBUM) {
                        PermissionDescriptions.buildDescription("存储", usageScene.name)
                    } else {
                        PermissionDescriptions.buildDescriptionWithUsage(
                            "存储",
                            usageScene.name,
                            "查看设备中的照片、视频"
                        )
                    }

                    // On grant, this calls initMediaData again, which now passes the permission
                    // check and starts the load. On denial, the placeholder shows permissionState.
                    val onRequestResult: (Boolean) -> Unit = { granted ->
                        if (granted) {
                            // 请求权限成功，尝试读取文件列表
                            initMediaData()
                        } else {
                            // 拒绝权限，显示Failed状态
                            placeholder.setState(permissionState)
                        }
                    }
                    val request = PermissionRequestBuilder(null)
                    request.setUsageScene(usageScene)
                    request.addPermission(
                        PermissionItem2(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            desc
                        )
                    )
                    PermissionChecker2.requestPermission(
                        requireActivity(),
                        request,
                        BooleanCallback(onRequestResult)
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so the listeners and MediaFilesFragment can share the same
        // instance.
        val viewModel =
            ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        val dataBinding: MediaStoreFragmentMediaAlbumBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.media_store_fragment_media_album,
            container,
            false
        )
        // Binding to the view lifecycle stops LiveData-driven updates when the view is destroyed.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        dataBinding.root.setPadding(
            0, StatusBarUtil().statusBarHeight, 0, 0
        )

        dataBinding.titleBarClose.setOnClickListener(
            MediaAlbumDoneClickListener(viewModel, this)
        )
        dataBinding.titleBarTitleContainer.setOnClickListener(
            MediaAlbumDirsClickListener(this)
        )
        dataBinding.nextStep.setOnClickListener(
            MediaAlbumConfirmClickListener(viewModel, this)
        )

        // Reserves 88dp only when preset files exist; for example, a density of 3.0 gives 264px,
        // otherwise 0. The same value pads both the files container and the placeholder.
        val bottomPadding: Int = (requireActivity().resources.displayMetrics.density * (if (viewModel.hasPresetFiles()) 88 else 0)).toInt()

        dataBinding.filesContainer.let {
            it.updatePadding(bottom = bottomPadding)
        }

        dataBinding.contentPlaceholder.let {
            it.updatePadding(bottom = bottomPadding)
        }

        dataBinding.contentPlaceholder.setOnClickListener(
            MediaAlbumActionClickListener(this)
        )

        // Runs on any change to mediaDirs and, like initMediaData, looks only at the first
        // directory's files.
        val listener = object : ObservableListChangedListener<MediaDir>() {
            override fun onChanged(sender: ObservableList<MediaDir>?) {
                val mediaFilesList = sender?.firstOrNull()?.files
                val totalCount = mediaFilesList?.size ?: 0
                if (totalCount > 0) {
                    // 检索到文件列表，显示Idle状态
                    dataBinding.contentPlaceholder.setState(MediaStorePlaceholder.PlaceholderState.Idle)
                } else {
                    // 检索文件列表为空，显示空提示
                    if (hasStoragePermission()) {
                        // 已经有存储权限
                        dataBinding.contentPlaceholder.setState(
                            MediaStorePlaceholder.PlaceholderState.Failed(
                                this@MediaAlbumFragment.viewModel?.pickerConfig?.run {
                                    val photoOn = imageOptions.supportAlbum
                                    val videoOn = loadOptions.supportAlbum
                                    // Photo only and video only get their own messages. Both on,
                                    // both off, or a null config all get the generic message.
                                    when {
                                        photoOn && !videoOn -> {
                                            "相册中没有照片哦，快去拍照吧~"
                                        }
                                        !photoOn && videoOn -> {
                                            "相册中没有视频哦，快去拍照吧~"
                                        }
                                        else -> {
                                            "相册中没有照片或视频哦，快去拍照吧~"
                                        }
                                    }
                                } ?: "相册中没有照片或视频哦，快去拍照吧~"
                            )
                        )
                    } else {
                        // 没有存储权限，显示Failed状态
                        dataBinding.contentPlaceholder.setState(permissionState)
                    }
                }
            }
        }
        // Assigned before the observers below, so updateConfirmButton already sees the final mode
        // on its first call.
        nextStep = viewModel.pickerConfig.imageOptions.supportEdit
        this.binding = dataBinding
        this.viewModel = viewModel
        this.mediaDirsListener = listener
        // 监听相册目录列表
        viewModel.mediaDirs.addOnListChangedCallback(listener)
        // A null directory clears the title text.
        viewModel.currentMediaDir.observe(viewLifecycleOwner) {
            // 更新标题
            dataBinding.titleBarTitle.text = it?.name
        }
        // 只有预设模板，监听模板预设的媒体数量
        // 没有预设模板，监听选中的媒体列表
        if (viewModel.hasPresetFiles()) {
            // With preset files, the button follows the template count; otherwise it follows the
            // size of the selection, with null counted as zero.
            viewModel.templateMediaCount.observe(viewLifecycleOwner) {
                updateConfirmButton(it)
            }
        } else {
            viewModel.selectedMediaFiles.observe(viewLifecycleOwner) {
                updateConfirmButton(it?.size ?: 0)
            }
        }
        // The state-loss variant lets the replace go through even if the state was already saved.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.files_container,
                MediaFilesFragment()
            ).commitAllowingStateLoss()
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed while viewModel is still set; after the fields are nulled the list could no
        // longer be reached, and the callback would keep the old view alive.
        if (mediaDirsListener != null) {
            viewModel?.mediaDirs?.removeOnListChangedCallback(mediaDirsListener!!)
        }
        // 重置数据
        binding = null
        viewModel = null
        mediaDirsListener = null
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads. Later updates come through the mediaDirs callback and the
        // permission result.
        if (firstResume) {
            initMediaData()
        }
        firstResume = false
    }
}
