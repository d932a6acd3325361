/*
 * Shows the consultation types held by a CreateConsultationViewModel as a full-screen bottom sheet
 * of tappable rows. The view model is scoped to the parent fragment's activity, so it is shared
 * with any code asking that activity for the same class. Each state emission rebuilds the rows,
 * and row and icon clicks go to listeners that receive this dialog. Lifecycle overrides wrap
 * superclass calls with NBSFragmentSession and FragmentTrackHelper hooks.
 */
package com.welbelix.supermancall.features.im_faq.create_consultation

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import ui.layout.createTextView
import im.common.ImHelper
import app.consultation.ui.BottomSheetShowListener
import app.consultation.ui.ConsultationTypeDismissListener
import app.consultation.ui.ConsultationTypeSelectListener

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.R
import com.welbelix.supermancall.databinding.DialogSelectConsultationTypeBinding

import kotlinx.coroutines.launch

@NBSInstrumented
class ConsultationTypeBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    // Forces the sheet back to expanded as soon as the user starts dragging it.
    class ExpandOnDragCallback(private val behavior: BottomSheetBehavior<View>) :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * Slide progress is ignored; only the dragging state change matters.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * Set in onCreateView and read in onViewCreated and the collector; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: DialogSelectConsultationTypeBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The superclass builds the bottom sheet dialog; only its show listener is added here.
        dialog.setOnShowListener(BottomSheetShowListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val binding =
            DialogSelectConsultationTypeBinding.inflate(inflater, null, false)
        viewBinding = binding

        
        // Closes the timing bracket opened above, so it must run after inflation and before
        // returning.
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireParentFragment throws if this dialog is not shown as a child fragment; the
        // activity scope lets the instance outlive both fragments' views.
        val viewModel =
            ViewModelProvider(requireParentFragment().requireActivity()).get(CreateConsultationViewModel::class.java)

        // Collection runs in the fragment's lifecycle scope, so it stops when the fragment is
        // destroyed, not when its view is.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                viewBinding.options.removeAllViews()
                for (consultationType in state.consultationType) {
                    viewBinding.options.addView(
                        view.context.createTextView(
                            width = ViewGroup.LayoutParams.MATCH_PARENT,
                            height = ImHelper.dpToPx(48),
                            content = consultationType.desc,
                            textSize = 14f,
                            gravity = Gravity.CENTER_VERTICAL,
                        )
                            .also {
                                // Each row gets its own listener bound to its consultation type.
                                it.setOnClickListener(
                                    ConsultationTypeSelectListener(
                                        viewModel,
                                        consultationType,
                                        this@ConsultationTypeBottomSheetDialog
                                    )
                                )
                            }
                    )
                }
            }
        }

        // Tapping the icon hands this dialog to the dismiss listener.
        viewBinding.icon.setOnClickListener(
            ConsultationTypeDismissListener(this@ConsultationTypeBottomSheetDialog)
        )

        
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
        
    }

    override fun getTheme(): Int {
        return R.style.fullScreenBottomSheetDialog
    }

    
    override fun onStart() {
        // Begin and end hooks bracket super, so the measured span covers the superclass start
        // work; onResume follows the same pattern.
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    
    override fun onPause() {
        super.onPause()
        // Tracking runs after the superclass has paused the fragment.
        FragmentTrackHelper.trackFragmentPause(this)
    }

    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }
    
    
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser)
    }
}
