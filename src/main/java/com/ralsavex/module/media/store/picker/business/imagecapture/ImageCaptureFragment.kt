/*
 * Runs a camera capture screen inside the media picker. It builds its layout from the picker's
 * image options, drives a private CameraLifecycle from the fragment's own callbacks, and asks for
 * camera permission on the first resume before the preview starts. The lifecycle is created in
 * onCreate, started and resumed with the fragment, taken down to stopped on every pause, and
 * destroyed in onDestroy, so the CameraCaptureImpl built on it follows those events. The mode
 * depends on hasPresetFiles. Without preset files, a CommonMediaListController handles the
 * selected strip. With them, LiveData observers restyle the capture and submit buttons and lay out
 * the template sample, tips and title from the selected template. Taps go to small listener
 * classes that receive this fragment, and touches on the preview reach cameraListener, which
 * places and animates the focus marker.
 */
package com.ralsavex.module.media.store.picker.business.imagecapture

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraState
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.base.page.BaseFragment
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.medialist.controller.CommonMediaListController
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.common.camera.CameraCaptureImpl
import com.ralsavex.module.media.store.picker.common.camera.CameraLifecycle
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentImageCaptureBinding
import app.media.store.BooleanCallback
import app.media.store.ImageUrlResolver
import app.media.store.RoundCornerOutlineProvider
import app.base.device.StatusBarUtil
import app.media.store.ui.capture.CameraStartRunnable
import app.media.store.ui.capture.CaptureLayoutTask
import app.media.store.ui.capture.FadeOutAnimationEndListener
import app.media.store.ui.capture.FinishPickerClickListener
import app.media.store.ui.capture.HideViewRunnable
import app.media.store.ui.capture.SelectionConfirmClickListener
import app.media.store.ui.capture.StopCaptureClickListener
import app.media.store.ui.capture.SwitchCameraClickListener
import app.media.store.ui.capture.TakePictureClickListener
import app.media.store.ui.capture.TemplateDemoClickListener
import media.callback.MediaCallback
import image.loader.ImageLoadOptionsFactory
import app.camera.capture.CameraController
import app.camera.capture.CameraInputHandler
import app.camera.capture.RingDrawable
import app.util3.AppUtils
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import permission.catalog.UsageScenes
import privacy.permission.dialog.PermissionDescriptions

@NBSInstrumented
internal class ImageCaptureFragment : BaseFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView. Callbacks that run later read it with !!,
     * so they depend on the view still existing.
     */
    internal var binding: MediaStoreFragmentImageCaptureBinding? = null
    @JvmField
    internal var cameraController: CameraController? = null
    /**
     * Assigned only when the picker has no preset files. In preset mode it stays null, and every
     * ?. call on it is skipped.
     */
    internal var mediaListController: MediaCallback? = null
    private lateinit var mediaPickerViewModel: MediaPickerViewModel
    private var firstResume = true
    /**
     * Lazy, so the CameraLifecycle is built on first access, which is the ON_CREATE call in
     * onCreate.
     */
    private val cameraLifecycleLazy = lazy { CameraLifecycle() }
    private val cameraLifecycle get() = cameraLifecycleLazy.value

    /**
     * Called from the first onResume. The view model and usage scene are read fresh here, so the
     * permission text and the layout after the grant follow the picker's current configuration.
     */
    fun requestCameraPermission() {
        val viewModel = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)

        val usageScene = viewModel.usageScene
        // The ALBUM scene gets a description without a scene name. Any other scene also passes its
        // enum name.
        val description = if (usageScene == UsageScenes.ALBUM) {
            PermissionDescriptions.buildDescription("相机", "拍摄照片")
        } else {
            PermissionDescriptions.buildDescriptionWithUsage("相机", usageScene.name, "拍摄照片")
        }
        val activity = requireActivity()
        // Only the granted branch does anything. On denial the preview is never started, and the
        // flash button and timer text keep the GONE state set in onCreateView.
        val onRequestResult: (Boolean) -> Unit = { granted ->
            if (granted) {
                val binding = binding!!
                // Posting to the preview queues the camera start behind any pending work on that
                // view.
                binding.cameraPreview.post(CameraStartRunnable(this@ImageCaptureFragment))

                // In preset mode only the flash button is touched, and it is hidden. Otherwise the
                // flash button and timer text become visible, and HideViewRunnable is queued to
                // run 3000 ms later.
                if (viewModel.hasPresetFiles()) {
                    binding.flashButton.visibility = View.GONE
                } else {
                    binding.apply {
                        flashButton.visibility = View.VISIBLE
                        timerText.visibility = View.VISIBLE
                        timerText.postDelayed(HideViewRunnable(binding), 3000L)
                    }
                }
            }
        }
        val requestBuilder = PermissionRequestBuilder(null)
        requestBuilder.setUsageScene(usageScene)
        requestBuilder.addPermission(PermissionItem2(Manifest.permission.CAMERA, description))
        PermissionChecker2.requestPermission(activity, requestBuilder, BooleanCallback(onRequestResult))
    }

    /**
     * Bridges camera events back to the views. The torch state is stored in captureButton's
     * selected flag, and isZoomSupported reads that same flag back.
     */
    private val cameraListener = object : CameraInputHandler {
        override fun isZoomSupported() = binding!!.captureButton.isSelected

        override fun setTorch(torch: Boolean) {
            binding!!.captureButton.isSelected = torch
        }

        // Camera state changes are ignored.
        override fun onCameraStateChanged(cameraState: CameraState) {
        }

        // Moves the focus marker to the touch point and plays a bounce: alpha goes from 0 to 1,
        // and both scales go from 1.5 to 1.
        override fun handleTouch(event: MotionEvent) {
            // 设置对焦控件位置，播放对焦动画
            val captureView = binding!!.focusPointView
            val x = event.x
            val y = event.y

            // 没有背景时使用描边宽度为 3dp 的对焦框
            val backgroundDrawable = captureView.background ?: RingDrawable().apply {
                val ringDrawableStrokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    3f,
                    requireContext().resources.displayMetrics
                )
                if (paint.strokeWidth != ringDrawableStrokeWidth) {
                    paint.strokeWidth = ringDrawableStrokeWidth
                }
            }
            // The three springs are collected and started only after the start values below are
            // set. That way each one animates from 0 alpha and 1.5 scale rather than from the
            // marker's previous state.
            val springAnimationList = arrayListOf<SpringAnimation>()
            // 透明度
            SpringAnimation(
                captureView, DynamicAnimation.ALPHA, 1.0f
            ).apply {
                // A damping ratio below 1 lets the spring overshoot before settling, which gives
                // the pulse. Stiffness 800 keeps the motion short.
                spring.stiffness = 800f
                spring.dampingRatio = 0.35f
                springAnimationList.add(this)
                // Only the alpha spring carries this listener, so FadeOutAnimationEndListener runs
                // once per touch, when alpha settles.
                addEndListener(FadeOutAnimationEndListener(captureView))
            }
            // 尺寸
            SpringAnimation(
                captureView, DynamicAnimation.SCALE_X, 1f
            ).apply {
                spring.stiffness = 800f
                spring.dampingRatio = 0.35f
                springAnimationList.add(this)
            }
            SpringAnimation(
                captureView, DynamicAnimation.SCALE_Y, 1f
            ).apply {
                spring.stiffness = 800f
                spring.dampingRatio = 0.35f
                springAnimationList.add(this)
            }
            captureView.background = backgroundDrawable
            captureView.visibility = View.VISIBLE
            with(captureView) {
                // Centres the marker on the touch point. For example, a touch at (300, 400) with a
                // 90 by 90 px marker gives translations of 255 and 355.
                translationX = x - (width / 2f)
                translationY = y - (height / 2f)
                alpha = 0f
                // 模拟对焦特效
                scaleX = 1.5f
                scaleY = 1.5f
            }
            springAnimationList.forEach {
                it.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera lifecycle is created here and destroyed in onDestroy, not in onDestroyView.
        cameraLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val binding = MediaStoreFragmentImageCaptureBinding.inflate(inflater, container, false)
        binding.titleBarContainer.let { view ->
            (view.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.topMargin = StatusBarUtil().statusBarHeight
                view.layoutParams = params
            }
        }
        binding.run {
            albumIcon.setOnClickListener(FinishPickerClickListener(this@ImageCaptureFragment))
            galleryButton.setOnClickListener(
                SwitchCameraClickListener(
                    this@ImageCaptureFragment
                )
            )
            captureButton.setOnClickListener(
                StopCaptureClickListener(
                    this@ImageCaptureFragment
                )
            )
            // The take-picture listener sits on overlayView, the same view whose background the
            // templateMediaCount observer switches to the disabled drawable.
            overlayView.setOnClickListener(
                TakePictureClickListener(
                    this@ImageCaptureFragment
                )
            )
            binding.submitButton.setOnClickListener(
                SelectionConfirmClickListener(
                    this@ImageCaptureFragment
                )
            )
            // These three start hidden. The permission callback and the templateMediaCount
            // observer decide later whether they show.
            submitButton.visibility = View.GONE
            flashButton.visibility = View.GONE
            timerText.visibility = View.GONE
        }
        // Assigned before the observers and CaptureLayoutTask are set up, because they read
        // this.binding with !!.
        this.binding = binding
        mediaPickerViewModel = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)
        val imageOptions = mediaPickerViewModel.pickerConfig.imageOptions
        val gestureZoom = imageOptions.isOpenGestureZoom
        val previewRatioType = imageOptions.previewRatioType
        // With preview ratio type 1 the preview hangs from the top of bottom_layout_content instead
        // of from its own top constraint.
        if (previewRatioType == 1) {
            ConstraintSet().run {
                clone(binding.bottomBarLayout)
                clear(R.id.camera_preview, ConstraintSet.TOP)
                connect(R.id.camera_preview, ConstraintSet.BOTTOM, R.id.bottom_layout_content, ConstraintSet.TOP)
                applyTo(binding.bottomBarLayout)
            }
        }

        // ConstraintLayout reads "1" as a square. It reads "h, 3:4" as a width to height ratio of
        // 3:4, with the height derived from the width.
        val aspectRatio: String = if (previewRatioType == 1) "1" else "h, 3:4"
        binding.cameraPreview.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = aspectRatio
            layoutParams = params
        }
        // The controller takes the custom camera lifecycle rather than the fragment's own, so it
        // follows the events this fragment forwards in onStart, onResume and onPause.
        cameraController = CameraCaptureImpl(
            requireContext(),
            cameraLifecycle,
            binding.cameraPreview,
            cameraListener,
            gestureZoom,
            true,
            previewRatioType,
        )
        // A headerType of 0 shows the switch container and hides the title text.
        val isSingle = imageOptions.headerType == 0
        binding.switchButtonContainer.isVisible = isSingle
        binding.titleBarText.isVisible = !isSingle
        // The description shows only for non-null, non-empty text. A null description leaves the
        // text view's content unchanged.
        binding.descriptionText.isVisible = imageOptions.description.isNullOrEmpty().not()
        imageOptions.description?.let {
            binding.descriptionText.text = it
        }
        // When quickChoose is true, selectedContainer is hidden and no list controller is created.
        // The observers below are registered instead.
        val quickChoose = mediaPickerViewModel.hasPresetFiles()
        binding.selectedContainer.isVisible = quickChoose.not()
        if (quickChoose.not()) {
            mediaListController = CommonMediaListController(requireActivity(), binding)
        } else {
            // Runs on each count change while the view lifecycle is active. For example, with
            // maxSelectedCount 3, a count of 2 keeps the normal background and shows submit, while
            // a count of 0 hides submit.
            mediaPickerViewModel.templateMediaCount.observe(viewLifecycleOwner, {
                val max = mediaPickerViewModel.pickerConfig.imageOptions.maxSelectedCount
                val binding = this@ImageCaptureFragment.binding!!
                // maxSelectedCount is the limit here. At or above it, the capture button shows the
                // disabled background.
                if (it >= max) {
                    binding.overlayView.setBackgroundResource(R.drawable.media_store_btn_capture_disable)
                } else {
                    binding.overlayView.setBackgroundResource(R.drawable.media_store_btn_capture)
                }
                binding.submitButton.isVisible = it > 0
            })
            // Each template selection rebuilds the sample, tips, recommend area and title from
            // that template. Views shown for an earlier template are hidden again if the new one
            // lacks the field.
            mediaPickerViewModel.selectedTemplate.observe(viewLifecycleOwner, {
                val templateData = it
                val template = templateData.template
                val hasDemoImg = !template.demoImgUrl.isNullOrEmpty()

                val binding = this@ImageCaptureFragment.binding!!
                binding.templateSample.isVisible = hasDemoImg

                // 70 dp rounded to pixels, for example 210.5 → 210 px at density 3. It is used as
                // both the width and the height when loading the demo thumbnail.
                val marginEnd = (binding.root.resources.displayMetrics.density * 70 + 0.5f).toInt()
                if (hasDemoImg) {
                    val thumbnailImage = binding.thumbnailImage

                    val density = binding.root.resources.displayMetrics.density
                    val cornerSize: Float // DP
                    val cornerSizePx: Float
                    cornerSize = 4f // DP
                    // At density 2.75 this gives an 11 px corner radius, applied through outline
                    // clipping.
                    cornerSizePx = cornerSize * density
                    thumbnailImage.clipToOutline = true
                    thumbnailImage.outlineProvider = RoundCornerOutlineProvider(cornerSizePx)

                    ImageLoadOptionsFactory.optionsOf(thumbnailImage).apply {
                        uri = Uri.parse(
                            ImageUrlResolver.resolveImageUrl(
                                binding.root.context,
                                template.demoImgUrl,
                                250
                            )
                        )
                        placeholder = ContextCompat.getDrawable(
                            thumbnailImage.context,
                            R.drawable.media_store_camera_recommend_area
                        )
                        resize(marginEnd, marginEnd)
                        load()
                    }
                    thumbnailImage.setOnClickListener(TemplateDemoClickListener(template, thumbnailImage))
                    val sample = template.sample

                    // The != false check means a null sample or a null flag still shows the
                    // description and bottom text. Only an explicit false hides them.
                    binding.templateSampleDes.isVisible = sample?.showDes != false
                    binding.templateSampleBottomText.isVisible = sample?.showBottomText != false
                    // horizontalType 1 pins the sample's END edge to the parent's END. Any other
                    // value, or no sample, pins START to START.
                    val isLeft = sample?.horizontalType == 1
                    val leftRuleType = if (isLeft) ConstraintSet.END else ConstraintSet.START
                    // Margins are dp values scaled to pixels and truncated. For example,
                    // horizontalMargin 12 at density 2.75 gives 33 px, and missing values give 0.
                    val padding = ((sample?.horizontalMargin ?: 0) * binding.root.resources.displayMetrics.density).toInt()
                    val topMargin = ((sample?.topMargin ?: 0) * binding.root.resources.displayMetrics.density).toInt()
                    val isAlignTop = sample?.topType == 1
                    // topType 1 aligns the sample's top with the preview's top. Otherwise the
                    // sample sits under the title bar container.
                    val referenceIdAndRuleType = if (isAlignTop) {
                        Pair(binding.cameraPreview.id, ConstraintSet.TOP)
                    } else {
                        Pair(binding.titleBarContainer.id, ConstraintSet.BOTTOM)
                    }
                    ConstraintSet().run {
                        clone(binding.bottomBarLayout)
                        // Both horizontal anchors are cleared first, so a side chosen for an
                        // earlier template does not stay connected alongside the new one.
                        clear(binding.templateSample.id, ConstraintSet.START)
                        clear(binding.templateSample.id, ConstraintSet.END)
                        connect(binding.templateSample.id, leftRuleType, ConstraintSet.PARENT_ID, leftRuleType, padding)
                        connect(
                            binding.templateSample.id,
                            ConstraintSet.TOP,
                            referenceIdAndRuleType.first,
                            referenceIdAndRuleType.second,
                            topMargin
                        )
                        applyTo(binding.bottomBarLayout)
                    }
                }
                // Tips are hidden when there is no reminder text. Their text is only replaced when
                // there is new text to show.
                val hasReminderText = template.reminderText.isNullOrEmpty().not()
                binding.tips.isVisible = hasReminderText
                if (hasReminderText) {
                    binding.tips.text = template.reminderText
                }
                // The recommend area loads defaultPhotoPic with 0 as the size argument. The
                // thumbnail above passes 250.
                val hasDefaultPic = !template.defaultPhotoPic.isNullOrEmpty()
                binding.cameraTemplateRecommendArea.isVisible = hasDefaultPic
                if (hasDefaultPic) {
                    ImageLoadOptionsFactory.optionsOf(binding.cameraTemplateRecommendArea).apply {
                        uri = Uri.parse(
                            ImageUrlResolver.resolveImageUrl(
                                binding.root.context,
                                template.defaultPhotoPic,
                                0
                            )
                        )
                        placeholder = ContextCompat.getDrawable(
                            binding.cameraTemplateRecommendArea.context,
                            R.drawable.media_store_camera_recommend_area
                        )
                        load()
                    }
                }
                // The title follows every selected template, whatever its other fields contain.
                binding.titleBarText.text = template.text
            })
        }
        // Only the list-controller mode reaches onCaptureStart, because in preset mode the
        // controller is null.
        mediaListController?.onCaptureStart()

        // Queued on the root view, so CaptureLayoutTask runs after this method has returned the
        // view rather than during inflation.
        binding.root.post(CaptureLayoutTask(this))
        return binding.root.also { NBSFragmentSession.fragmentOnCreateViewEnd(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding is cleared before the capture and list controller are released.
        binding = null
        // The camera controller is torn down with the view, while the camera lifecycle itself
        // lasts until onDestroy.
        cameraController?.onDestroy()
        mediaListController?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the ON_CREATE sent in onCreate and ends the camera lifecycle.
        cameraLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onPause() {
        super.onPause()
        // The camera lifecycle drops to stopped on every pause, not only when the fragment stops.
        // After a pause followed directly by a resume, without onStart, the ON_RESUME in onResume
        // is what brings it back up.
        cameraLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        cameraLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        // Runs only on the first resume: the optional auto pop-up navigation and the permission
        // request. Later resumes skip both.
        if (firstResume) {
            val imageOptions = mediaPickerViewModel.pickerConfig.imageOptions
            if (imageOptions.autoPopUp) {
                // The route comes from the template at selectedIndex. With no template list,
                // nothing is opened.
                imageOptions.templates?.let { list ->
                    AppUtils.parseRouteString(list[imageOptions.selectedIndex].autoPopUpJumpUrl).navigation(requireContext())
                }
            }
            requestCameraPermission()
        }
        cameraLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // The list controller's selection is cleared on every resume, including after returning
        // from another screen.
        mediaListController?.clearSelection()
        // Cleared only after the first-resume work, so that block runs once per fragment instance.
        firstResume = false
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        // Moves the camera lifecycle to started, the step a later ON_RESUME builds on.
        cameraLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
