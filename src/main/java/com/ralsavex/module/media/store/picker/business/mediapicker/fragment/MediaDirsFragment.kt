/*
 * Shows the host activity's shared folder list as a panel that slides in from the top and closes
 * when a folder is tapped or the title bar is used. onCreateView connects the adapter to the view
 * model's observable mediaDirs list and starts the enter animations. onResult stores the tapped
 * folder and pops the back stack through goBack, while onCreateAnimation plays the exit animations
 * under a constant-alpha hold. onDestroyView detaches the list callback, posts the stored folder
 * to currentMediaDir if it changed, and resets every field so the instance can be shown again.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.base.page.BaseFragment
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaDirAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaDirViewHolder
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaDirsBinding
import app.media.album.MediaDir
import app.media.store.callback.Callback2
import app.base.device.StatusBarUtil
import media.picker.click.listeners.MediaDirsBackClickListener
import media.picker.click.listeners.MediaDirsClickListener
import media.picker.click.listeners.MediaDirsEmptyClickListener

/**
 * [MediaDirsFragment.kt]
 * 媒体文件夹列表界面。
 */
@NBSInstrumented
class MediaDirsFragment : BaseFragment(), Callback2<MediaDir, MediaDirViewHolder> {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a null-safe
     * call, so callbacks arriving after the view is gone do nothing.
     */
    var binding: MediaStoreFragmentMediaDirsBinding? = null
    /**
     * Obtained with the activity as owner, so mediaDirs and currentMediaDir are the same objects
     * any other fragment of that activity reads.
     */
    var viewModel: MediaPickerViewModel? = null
    var adapter: MediaDirAdapter? = null
    /**
     * Set by the first goBack call and cleared in onDestroyView; while set, further goBack calls
     * do nothing.
     */
    var dismissed: Boolean = false
    /**
     * Makes the exit animations start only once per exit, even if onCreateAnimation is asked for a
     * non-enter animation more than once.
     */
    var exiting: Boolean = false
    /**
     * Held until onDestroyView instead of being applied at tap time, so the folder change is
     * published only after the panel has left.
     */
    var selectedDir: MediaDir? = null

    /**
     * 文件夹被选中的回调。
     */
    override fun onResult(
        position: Int,
        item: MediaDir?,
        viewHolder: MediaDirViewHolder
    ) {
        // A null item is ignored and the panel stays open.
        item?.let {
            selectedDir = item
            goBack()
        }
    }

    /**
     * 返回。
     */
    fun goBack() {
        // 避免重复出栈。
        if (dismissed.not()) {
            // The flag is set before popping because a second popBackStack call would queue
            // another pop and remove one more entry.
            dismissed = true
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * 创建动画。
     */
    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // Only the exit case is customised; entering falls through to the default.
        if (enter.not()) {
            if (exiting.not()) {
                exiting = true

                // 结束动画。
                binding?.let { binding ->
                    if (binding.mediaDirsList.animation != null) {
                        // Cancels a still-running enter slide so the slide-out starts from a clean
                        // state.
                        binding.mediaDirsList.animation.cancel()
                    }
                    binding.mediaDirsList.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.media_store_slide_out_to_top
                        )
                    )
                    binding.mediaDirsBackground.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.media_store_alpha_exit
                        )
                    )
                }
            }

            // 保持页面可见，直到退出动画结束。
            return AlphaAnimation(1f, 1f).apply {
                // The fragment's own view stays fully visible for 360 ms while the slide-out and
                // fade run inside it; any exit animation longer than this is cut off when the view
                // is removed.
                duration = 360L
            }
        }

        // Enter transitions use the default, since onCreateView already starts the enter
        // animations on the child views.
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Throws if the fragment is not attached; the activity is needed as the view model owner.
        val activity = requireActivity()

        // 初始化外部变量。
        val adapter = MediaDirAdapter(this@MediaDirsFragment)
        val viewModel = ViewModelProvider(activity).get(MediaPickerViewModel::class.java).apply {
            // The adapter shares the view model's list object, and the callback keeps it notified
            // of changes; onDestroyView removes the callback so the activity-scoped list stops
            // referencing a dead adapter.
            adapter.items = mediaDirs
            mediaDirs.addOnListChangedCallback(adapter.listChangedCallback)
        }
        this.adapter = adapter
        this.viewModel = viewModel

        // DataBinding 。
        val binding = MediaStoreFragmentMediaDirsBinding
            .inflate(inflater, container, false)
            .apply {
                lifecycleOwner = viewLifecycleOwner
            }
        this.binding = binding

        binding.root.setOnClickListener(MediaDirsEmptyClickListener.instance)

        // 设置偏移位置。
        binding.mediaDirsContainer.setPadding(
            0,
            StatusBarUtil().statusBarHeight,
            0,
            0
        )

        binding.titleBarTitleContainer.setOnClickListener(MediaDirsBackClickListener(this))
        binding.titleBarClose.setOnClickListener(MediaDirsClickListener(this))
        // Shows the current folder's name; if no folder is set yet, the title is empty.
        binding.titleBarTitle.text = viewModel.currentMediaDir.value?.name

        // 关闭动画。
        (binding.mediaDirsList.itemAnimator as? SimpleItemAnimator)?.let {
            // Turns off change animations, so a changed item is rebound in place rather than
            // cross-faded.
            it.supportsChangeAnimations = false
        }
        binding.mediaDirsList.layoutManager = LinearLayoutManager(context)
        binding.mediaDirsList.adapter = adapter

        // 开始进场动画。
        if (binding.mediaDirsList.animation != null) {
            // Clears any leftover animation before the slide-in starts.
            binding.mediaDirsList.animation.cancel()
        }
        binding.mediaDirsList.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.media_store_slide_in_from_top
            )
        )
        binding.mediaDirsBackground.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.media_store_alpha_enter
            )
        )

        val view = this.binding?.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super.onDestroyView, so observers of currentMediaDir react only once this
        // panel's view is gone.
        viewModel?.let { viewModel ->
            adapter?.let { adapter ->
                viewModel.mediaDirs.removeOnListChangedCallback(adapter.listChangedCallback)
            }
            // 在销毁页面之后，刷新界面。
            selectedDir?.let { selectedDir ->
                if (viewModel.currentMediaDir.value != selectedDir) {
                    // Posted only when the folder differs by equality, so choosing the already
                    // current folder causes no refresh; postValue delivers it on a later
                    // main-thread pass.
                    viewModel.currentMediaDir.postValue(selectedDir)
                }
            }
        }

        // 引用销毁。
        viewModel = null
        // Dropping these references lets the view, adapter and view model be collected
        // independently of this fragment instance.
        adapter = null
        binding = null

        // 变量重置。
        dismissed = false
        exiting = false
        selectedDir = null
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
