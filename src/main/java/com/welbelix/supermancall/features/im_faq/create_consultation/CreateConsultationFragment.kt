/*
 * Shows a consultation form inside a chat screen and connects it to activity-scoped chat view
 * models. onCreate builds the form's view model from the fragment arguments. onViewCreated
 * collects its state to show or hide the form and enable the title button, and collects its events
 * to either start a consulting session in the shared chat state and prefill the input panel, or
 * navigate away and finish the activity. Two Ref holders keep the latest state values so the text
 * watcher and the submit listener can read them between emissions.
 */
package com.welbelix.supermancall.features.im_faq.create_consultation

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.databinding.FragmentCreateConsultationBinding
import com.welbelix.supermancall.features.im_faq.FaqChatViewModel
import com.welbelix.supermancall.features.im_faq.RouteData
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.im.sdk.uikit.BizMsgRepository
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelSharedViewModel
import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgListSharedViewModel
import app.consultation.ui.ConsultationTypeOpenListener
import app.consultation.ui.CreateConsultationInsetsListener
import app.consultation.ui.SubmitClickListener
import consultation.create.ui.event.ConsultationCreated
import consultation.create.ui.event.Jump
import consultation.create.ui.state.ConsultationType
import app.im.faq.state.ConsultingState
import app.im.faq.state.IdleConsultationState
import app.im.faq.state.TipMsg
import chat.message.storage.AddInputAction
import chat.message.storage.ClearInputAction
import chat.message.storage.InputFocusChangedAction
import app.chat.message.model.SendTextMsg
import app.util3.AppUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlin.jvm.internal.Ref

@NBSInstrumented
class CreateConsultationFragment : Fragment() {
    /**
     * Key/value pair read as a parcelable list from the pass-through argument key and handed
     * unchanged to the view model factory.
     */
    @Parcelize
    data class PassThroughData(
        val key: String,
        val value: String
    ) : Parcelable

    lateinit var binding: FragmentCreateConsultationBinding
    lateinit var viewModel: CreateConsultationViewModel
    private lateinit var routeData: RouteData
    private var passThroughData: List<PassThroughData>? = null

    private val faqChatViewModel: FaqChatViewModel by activityViewModels()
    val msgListViewModel: ConversationMsgListSharedViewModel by activityViewModels()
    private val inputPanelViewModel: ConversationInputPanelSharedViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to a default RouteData, so routeData is always set before
        // onViewCreated reads consultationDesc from it.
        routeData = arguments?.getParcelable("ROUTE_DATA_KEY") ?: RouteData()
        passThroughData = arguments?.getParcelableArrayList("PASS_THROUGH_DATA_KEY")
        // The view model is scoped to the activity, so the factory's arguments are used only when
        // the instance is first created; a later fragment in the same activity gets the existing
        // one.
        viewModel = ViewModelProvider(
            requireActivity(),
            CreateConsultationViewModelFactory(
                routeData,
                passThroughData
            )
        )[CreateConsultationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateConsultationBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shared with the text watcher and the submit click listener
        val isCompletingForm = Ref.ObjectRef<Boolean?>()
        // Both holders start with a null element, so until the first state emission the text
        // watcher treats the form as not being completed.
        val selectedConsultationType = Ref.ObjectRef<ConsultationType?>()

        lifecycleScope.launch {
            viewModel.state.collect {
                if (it.isCompletingForm) {
                    binding.formContainer.visibility = View.VISIBLE
                    binding.titleText.text = "发送"
                    // The send button is enabled only when a type is chosen and the description is
                    // not blank; for example, a chosen type with a description of "  " keeps it
                    // disabled.
                    val isConfirmEnabled =
                        it.selectedConsultationType != null && !binding.etConsultationDesc.text.isBlank()
                    binding.titleText.isEnabled = isConfirmEnabled
                } else {
                    binding.formContainer.visibility = View.GONE
                    // Outside form mode the title acts as the entry button, so it is enabled
                    // whatever the inputs are.
                    binding.titleText.isEnabled = true
                    binding.titleText.text = "发起咨询"
                }
                // Only a non-null type updates the label, showing its desc and switching the text
                // colour to black.
                it.selectedConsultationType?.let { type ->
                    binding.submitText.text = type.desc
                    binding.submitText.setTextColor(Color.BLACK)
                }
                // These values are copied after the views are updated, so the watcher and click
                // listener act on the same values the screen shows.
                isCompletingForm.element = it.isCompletingForm
                selectedConsultationType.element = it.selectedConsultationType

                (activity as? BaseActivity)?.setOnBusy(it.onLoading)
            }
        }

        lifecycleScope.launch {
            viewModel.eventFlow.collect {
                when (it) {
                    is ConsultationCreated -> {
                        with(it) {
                            val oldState = faqChatViewModel.uiState.value
                            // Only an idle chat moves to consulting. If a consultation is already
                            // running, the conversation list and tip message are left unchanged
                            // and only the input is prefilled.
                            if (oldState.consultationState == IdleConsultationState) {
                                faqChatViewModel.uiState.update { chatState ->
                                    val conversationIds = mutableListOf(
                                        conversationId
                                    )
                                    // The new conversation id goes first and existing ids follow;
                                    // for example, existing [a, b] with new c gives [c, a, b].
                                    chatState.conversationIds?.let { conversationIds.addAll(it) }
                                    chatState.copy(
                                        conversationIds = conversationIds,
                                        consultationState = ConsultingState(
                                            counsellingId = consultationId,
                                            conversationId = conversationId
                                        )
                                    )
                                }
                                // The tip is stamped with the current time and attached to the
                                // newly created conversation.
                                BizMsgRepository.addBizMessage(
                                    TipMsg(System.currentTimeMillis(), "答疑培训师接入中，请稍等…"), conversationId
                                )
                            }
                            // The input panel receives a two-line text message built from the type
                            // and description; trimIndent removes the literal's common
                            // indentation.
                            inputPanelViewModel.dispatch(
                                AddInputAction(
                                    SendTextMsg(
                                        """
                                        问题类型：${consultationTypeStr}
                                        问题描述：${consultationDesc}
                                    """.trimIndent()
                                    )
                                )
                            )
                        }
                    }

                    is Jump -> {
                        // The parsed route navigates with this fragment as its source, and then
                        // the host activity is finished.
                        AppUtils.parseRouteString(it.url).navigation(this@CreateConsultationFragment)
                        activity?.finish()
                    }
                }
            }
        }

        binding.etConsultationDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing changes the button only in form mode; outside it, the title stays enabled
                // as set by the state collector.
                if (isCompletingForm.element == true) {
                    val isConfirmEnabled =
                        selectedConsultationType.element != null && s != null && !s.isBlank()
                    binding.titleText.isEnabled = isConfirmEnabled
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The listener gets the same isCompletingForm holder, so it reads the mode that is current
        // at click time.
        binding.titleText.setOnClickListener(SubmitClickListener(
            isCompletingForm = isCompletingForm,
            fragment = this
        ))

        binding.submitText.setOnClickListener(
            ConsultationTypeOpenListener(
                this
            )
        )

        // Content is laid out behind the system bars, and window insets reach the root through
        // CreateConsultationInsetsListener.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            CreateConsultationInsetsListener(this)
        )

        lifecycleScope.launch {
            inputPanelViewModel.inputPanelEffects.collect {
                // A ClearInputAction effect from the input panel is the signal that turns off the
                // view model's loading flag.
                if (it == ClearInputAction) {
                    viewModel.setLoading(false)
                }
            }
        }

        // Dispatched once each time the view is created.
        msgListViewModel.dispatch(InputFocusChangedAction)

        // A non-empty description from the route prefills the field. setText fires the text
        // watcher, which only changes the button if the state has already marked form mode.
        routeData.consultationDesc?.takeIf { it.isNotEmpty() }?.let {
            binding.etConsultationDesc.setText(routeData.consultationDesc)
        }
    }

    companion object {
        const val ZERO = 0
    }
}
