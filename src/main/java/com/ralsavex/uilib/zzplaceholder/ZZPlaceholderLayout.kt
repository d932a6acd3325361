/*
 * Shows a placeholder screen for each non-success state and positions it inside a constraint
 * layout. On a state change, or when a new config replaces placeholderModel, setView hides every
 * child of the content and button containers and then shows only the animation, texts and buttons
 * that the state's model fills in. handlePlaceMode then picks a vertical placement and rewrites
 * the container's constraints. It runs again on each layout pass while the view is attached,
 * because AUTO mode depends on measured heights.
 */
package com.ralsavex.uilib.zzplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.core.view.isVisible
import com.ralsavex.uilib.zzplaceholder.databinding.LayoutZzPlaceHolderBinding
import app.base.device.Registry
import base.core.lib.ui.ext.constraint.applyConstraint
import base.core.lib.ui.ext.constraint.clearTopAndBottomConstraints
import app.placeholder.PlaceHolderConfig2

class ZZPlaceholderLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IPlaceHolderLayout(context, attrs, defStyleAttr), View.OnLayoutChangeListener {

    /**
     * Assigned only in bindView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: LayoutZzPlaceHolderBinding

    /**
     * Last placement written into the constraints; handlePlaceMode compares against it so that
     * repeated layout passes do not re-apply the same ConstraintSet.
     */
    private var appliedPlaceMode: PlaceMode? = null

    /**
     * Holds the requested mode, which may be AUTO; the setter re-runs placement at once.
     */
    var placeMode: PlaceMode = PlaceMode.AUTO
        set(value) {
            field = value
            handlePlaceMode()
        }

    var placeholderModel: PlaceHolderConfig2 =
        PlaceHolderConfig2.create(Registry.contextProvider.getString(R.string.zz_place_holder_empty_data))
        /**
         * 这里是支持外部替换 状态对应 字符串信息
         */
        set(value) {
            field = value
            // Re-renders the current state so a replaced config shows without a new state change.
            onStateChanged(lastState)
        }

    init {
        // The default white fill is used only when no background came from XML attributes or the
        // style.
        if (background == null) {
            setPlaceHolderBackgroundColor(Registry.contextProvider.getColor(R.color.zzWhiteColorForBackground))
        }
    }

    private fun setView(state: State) {
        viewBinding.placeholderContainer.children.forEach {
            it.visibility = View.GONE
        }
        viewBinding.btnContainer.children.forEach {
            it.visibility = View.GONE
        }
        // If the config has no model for this state, everything stays hidden and placement is not
        // re-run.
        val placeholderModel = placeholderModel.stateModels[state] ?: return
        var isShowAnim = true
        val animationUrl = placeholderModel.title
        // A non-empty title is loaded as an animation URL and takes priority over imageRes;
        // imageRes 0 means there is no animation, so the view stays GONE from the reset above.
        when {
            !animationUrl.isNullOrEmpty() -> {
                viewBinding.lottieAnimation.setAnimationFromUrl(animationUrl)
            }
            placeholderModel.imageRes == 0 -> {
                isShowAnim = false
            }
            else -> {
                viewBinding.lottieAnimation.setAnimation(placeholderModel.imageRes)
            }
        }
        if (isShowAnim) {
            viewBinding.lottieAnimation.apply {
                isVisible = true
                layoutParams = layoutParams.apply {
                    // Loading uses a 50dp animation, and the other states use 150dp.
                    if (state == State.LOADING) {
                        height = Registry.densityUtil.dpToPx(50f)
                        width = Registry.densityUtil.dpToPx(50f)
                    } else {
                        height = Registry.densityUtil.dpToPx(150f)
                        width = Registry.densityUtil.dpToPx(150f)
                    }
                }
            }
        }

        // 设置标题
        val subtitle = placeholderModel.subtitle
        if (!subtitle.isNullOrEmpty()) {
            viewBinding.title.apply {
                isVisible = true
                text = placeholderModel.subtitle
            }
        }

        // 设置描述
        val description = placeholderModel.description
        if (!description.isNullOrEmpty()) {
            viewBinding.subtitle.apply {
                isVisible = true
                text = placeholderModel.description
            }
        }

        val positiveText = placeholderModel.positiveText
        if (!positiveText.isNullOrEmpty()) {
            viewBinding.btnPositive.apply {
                isVisible = true
                text = placeholderModel.positiveText
                setOnClickListener(placeholderModel.positiveButtonClickListener)
            }
        }
        val negativeText = placeholderModel.actionText
        if (!negativeText.isNullOrEmpty()) {
            viewBinding.btnNegative.apply {
                isVisible = true
                text = placeholderModel.actionText
                setOnClickListener(placeholderModel.negativeButtonClickListener)
            }
        }

        // The button row shows if at least one button has text, so an empty row takes no space.
        val isLogin = viewBinding.btnPositive.isVisible || viewBinding.btnNegative.isVisible
        viewBinding.btnContainer.isVisible = isLogin
        // Placement is re-checked because the visible children changed the container's height.
        handlePlaceMode()
    }

    override fun onStateChanged(state: State?) {
        if (state == null || state == State.SUCCESS || !inflated) {
            return
        }
        viewBinding.root.visibility = View.VISIBLE
        setView(state)
    }

    override fun bindView(rootView: View) {
        viewBinding = LayoutZzPlaceHolderBinding.bind(rootView)
    }

    override fun setStateText(state: State?, text: String?) {
        if (state == null || state == State.SUCCESS || text == null) return
        // Only changes the stored model; the view shows the new text on the next onStateChanged or
        // placeholderModel assignment.
        placeholderModel.stateModels[state]?.description = text
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_zz_place_holder
    }

    fun handlePlaceMode() {
        // Does nothing for SUCCESS, for a null state or before inflation, so viewBinding is only
        // read once it exists.
        if (state == null || state == State.SUCCESS || !inflated) {
            return
        }
        // A local copy so that resolving AUTO does not overwrite the stored preference.
        var placeMode: PlaceMode = placeMode
        if (placeMode == PlaceMode.AUTO) {
            val h1 = viewBinding.placeholderLayout.height
            val h2 = viewBinding.placeholderContainer.height
            // Example with parent height h1=800: container 900 gives TOP (too tall to centre), 500
            // gives CENTER (1000 > 800), and 300 gives TOP_MARGIN_20. Equality h2*2 == h1 also
            // gives TOP_MARGIN_20.
            placeMode = if (h1 < h2) {
                PlaceMode.TOP
            } else if (h2 * 2 > h1) {
                PlaceMode.CENTER
            } else {
                PlaceMode.TOP_MARGIN_20
            }
        }
        // Loading is always centred, whatever mode is set.
        if (state == State.LOADING) {
            placeMode = PlaceMode.CENTER
        }
        if (placeMode == appliedPlaceMode) return
        appliedPlaceMode = placeMode
        when (placeMode) {
            PlaceMode.CENTER -> {
                viewBinding.placeholderLayout.applyConstraint {
                    centerVertically(viewBinding.placeholderContainer.id, ConstraintSet.PARENT_ID)
                }
            }

            PlaceMode.TOP -> {
                viewBinding.placeholderLayout.applyConstraint {
                    // Top and bottom links are cleared first; otherwise the old bottom constraint
                    // would remain and the container would stay centred.
                    clearTopAndBottomConstraints(viewBinding.placeholderContainer)
                    connect(
                        viewBinding.placeholderContainer.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        0
                    )
                }
            }

            else -> {
                // Every other mode, including TOP_MARGIN_20, pins the container's top to the
                // bottom of the 20% guideline.
                viewBinding.placeholderLayout.applyConstraint {
                    clearTopAndBottomConstraints(viewBinding.placeholderContainer)
                    connect(
                        viewBinding.placeholderContainer.id,
                        ConstraintSet.TOP,
                        viewBinding.guideline20Percent.id,
                        ConstraintSet.BOTTOM,
                        0
                    )
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached and removed in onDetachedFromWindow, so
        // AUTO is re-evaluated after each measure.
        addOnLayoutChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(this)
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        handlePlaceMode()
    }

}
