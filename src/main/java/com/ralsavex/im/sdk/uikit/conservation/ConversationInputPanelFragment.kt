/*
 * Builds the message input area for one conversation: a text field with a send button, plus emoji,
 * quick-reply and "more" panels that share one container sized to a stored keyboard height.
 * onCreate reads the conversation's ExtraData, and onViewCreated builds the repository and view
 * model, then wires the buttons to listener objects that receive this fragment. Two flows are
 * collected while the view lives: the saved keyboard height and the effects from the activity-wide
 * input view model. The public toggleView and panelView fields hold the toggle button and the
 * panel that a ClearInputAction resets.
 */
package com.ralsavex.im.sdk.uikit.conservation

import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding
import com.ralsavex.im.sdk.uikit.internal.DataStoreHelper
import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel
import com.ralsavex.im.sdk.uikit.temp.MoreMsgTypePanel
import com.ralsavex.im.sdk.uikit.temp.more.RecordVideoBySystem
import im.common.ImHelper
import chat.message.storage.AddInputAction
import chat.message.storage.ClearInputAction
import chat.message.storage.ConversationFocusListener
import chat.message.storage.InputFocusChangedAction
import chat.message.storage.InputTextWatcher
import com.ralsavex.im.sdk.uikit.internal.BottomInsetsListener
import chat.message.storage.KeyboardInsetsListener
import chat.message.storage.PanelToggleClickListener
import chat.message.storage.SendClickListener
import chat.message.storage.WindowFocusInsetsListener
import app.chat.message.model.SendTextMsg
import app.im.ui.menu.MenuEntry
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

@NBSInstrumented
class ConversationInputPanelFragment : Fragment() {

    /**
     * Assigned in onCreateView, so isInputPanelShown and anything else touching it throws before
     * the view exists.
     */
    lateinit var viewBinding: ImUikitFragmentConversationInputPanelBinding
    /**
     * Activity-scoped, so it is shared with the other fragments of the same activity; this
     * fragment dispatches InputFocusChangedAction to it after each view creation.
     */
    val msgListSharedViewModel: ConversationMsgListSharedViewModel by activityViewModels()
    private val inputSharedViewModel: ConversationInputPanelSharedViewModel by activityViewModels()
    /**
     * Built in onViewCreated through a factory that needs ExtraData and a repository, so it is not
     * ready before the view is created.
     */
    lateinit var viewModel: ConversationInputPanelViewModel
    private lateinit var extraData: ExtraData
    /**
     * Read when a ClearInputAction arrives, which sets isActivated to false on this view if it is
     * non-null.
     */
    @JvmField
    var toggleView: View? = null
    @JvmField
    var panelView: View? = null

    companion object {
        @Parcelize
        data class ExtraData(
            val conversationId: Long,
            val bizCode: String
        ) : Parcelable

        /**
         * Shared by every instance and read once in each onViewCreated, so entries added later
         * only reach panels built afterwards.
         */
        internal val sharedMoreTypeItems = mutableListOf<MenuEntry>()
    }

    /**
     * True when at least one panel in the container is visible; an empty container gives false.
     */
    fun isInputPanelShown() = viewBinding.inputPanelContainer.children.any {
        it.isVisible
    }

    /**
     * Stores the keyboard height without the navigation bar, on the IO dispatcher, e.g. imeBottom
     * 900 and navigationBarBottom 120 store 780.
     */
    fun saveKeyboardHeight(key: String, imeBottom: Int, navigationBarBottom: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            DataStoreHelper.putInt(requireContext(), key, imeBottom - navigationBarBottom)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws if the arguments or the "ARG_PARCEL_DATA_KEY" entry are missing, so the
        // fragment must be created with that parcel.
        extraData =
            arguments?.getParcelable<ExtraData>("ARG_PARCEL_DATA_KEY")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = ImUikitFragmentConversationInputPanelBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val database = ImUiKitDatabase.get(context)
        val dao = database.conversationMsgDao()
        val api = SocketApi(extraData.bizCode)
        val repository = ConversationMsgRepository(dao, api)
        viewModel =
            ViewModelProvider(
                this,
                ConversationInputPanelViewModelFactory(extraData, repository)
            )[ConversationInputPanelViewModel::class.java]
        // Without a configured provider, the quick-reply button is hidden and no panel view is
        // created.
        ImUiKit.config.quickReplyInputPanelProvider?.let { quickReplyFactory ->
            quickReplyFactory.createView(viewBinding.quickReplyPanel) {
                viewModel.handle(SendTextMsg(it))
            }.also {
                // Makes the provided view fill the quick-reply panel, whose height the
                // keyboard-height collector below sets.
                it.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                viewBinding.quickReplyPanel.addView(it)
            }

            viewBinding.actonQuickReply.setOnClickListener(
                PanelToggleClickListener(
                    this,
                    viewBinding.actonQuickReply,
                    viewBinding.quickReplyPanel
                )
            )
        } ?: run {
            viewBinding.actonQuickReply.isGone = true
        }

        // input area
        viewBinding.textMsgInput.onFocusChangeListener = ConversationFocusListener(this)
        viewBinding.textMsgInput.addTextChangedListener(InputTextWatcher(this))
        viewBinding.actionSend.setOnClickListener(SendClickListener(this))

        // emoji panel logic
        viewBinding.emojiInputPanel.clickListener = {
            if (it == EmojiInputPanel.Delete) {
                // Builds a synthetic backspace press so the text field deletes as if the soft
                // keyboard sent it; only ACTION_DOWN is dispatched.
                val event = KeyEvent(
                    0L,
                    0L,
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL,
                    0,
                    0,
                    0,
                    0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
                viewBinding.textMsgInput.dispatchKeyEvent(event)
            } else if (it is EmojiInputPanel.Emoji) {
                // Inserts at selectionEnd, so a selected range is kept and the emoji path lands
                // after it.
                viewBinding.textMsgInput.text?.insert(
                    viewBinding.textMsgInput.selectionEnd,
                    it.path
                )
            }
        }

        viewBinding.actionEmoji.setOnClickListener(
            PanelToggleClickListener(
                this,
                viewBinding.actionEmoji,
                viewBinding.emojiInputPanel
            )
        )

        viewBinding.actionMore.setOnClickListener(
            PanelToggleClickListener(
                this,
                viewBinding.actionMore,
                viewBinding.moreMsgTypePanel
            )
        )

        // The shared entries come first and the system video-recording entry is always added last.
        val menuEntries = mutableListOf<MenuEntry>()
        menuEntries.addAll(Companion.sharedMoreTypeItems)
        menuEntries.add(
            RecordVideoBySystem(this)
        )
        // Keys are display models; entries whose models are equal collapse into one, and
        // associateBy keeps the last of them.
        val menuEntryMap = menuEntries.associateBy {
            MoreMsgTypePanel.MoreMsgItemModel(
                it.icon,
                it.text
            )
        }

        viewBinding.moreMsgTypePanel.setMoreMsgItemList(menuEntryMap.keys.toList())
        // A tap suspends on fetchContent; if it fails or throws, the exception is swallowed and
        // nothing is sent.
        viewBinding.moreMsgTypePanel.clickListener = { showModel ->
            menuEntryMap[showModel]?.let {
                lifecycleScope.launch {
                    try {
                        viewModel.handle(it.fetchContent().getOrThrow())
                    } catch (ignore: Throwable) {
                    }
                }
            }
        }

        // keyboard height
        val keyboardListener = KeyboardInsetsListener(
            this,
            "MsgInputPanelFragment_KeyboardHeight"
        )

        // The insets listener is attached right away only if the window already has focus; later
        // focus changes pass the same keyboardListener to WindowFocusInsetsListener.
        if (viewBinding.root.hasWindowFocus()) {
            ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, keyboardListener)
        }

        viewBinding.root.viewTreeObserver.addOnWindowFocusChangeListener(
            WindowFocusInsetsListener(this, keyboardListener)
        )


        // Reads the same key that keyboardListener uses, defaulting to 300dp, and applies every
        // emitted height to each panel; collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            DataStoreHelper.getInt(
                requireContext(),
                "MsgInputPanelFragment_KeyboardHeight",
                ImHelper.dpToPx(300)
            ).collect { height ->
                viewBinding.inputPanelContainer.children.forEach {
                    // Assigning layoutParams back makes the view request a new layout; changing
                    // the height field alone would not.
                    it.layoutParams = it.layoutParams.also { param ->
                        param.height = height
                    }
                }
            }

        }

        val window = requireActivity().window
        // Puts the whole activity window edge to edge, so the system no longer pads for the
        // keyboard or bars and the insets listeners here must do it.
        WindowCompat.setDecorFitsSystemWindows(
            window, false
        )
        ViewCompat.setOnApplyWindowInsetsListener(
            viewBinding.bottomInsets,
            BottomInsetsListener
        )


        // execute input action
        viewLifecycleOwner.lifecycleScope.launch {
            inputSharedViewModel.inputPanelEffects.collect {
                // Has an effect only while a panel is visible: it clears focus, deactivates the
                // current toggle and hides the current panel.
                if (it == ClearInputAction) {
                    if (isInputPanelShown()) {
                        viewBinding.textMsgInput.clearFocus()
                        toggleView?.isActivated = false
                        panelView?.isGone = true
                    }
                } else if (it is AddInputAction) {
                    // The message carried by the action goes to this fragment's view model.
                    viewModel.handle(it.msg)
                }
            }
        }

        // Sent once per view creation, after all listeners are in place.
        msgListSharedViewModel.dispatch(InputFocusChangedAction)
    }
}
