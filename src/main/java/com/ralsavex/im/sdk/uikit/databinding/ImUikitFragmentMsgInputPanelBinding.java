/*
 * Gives typed access to the chat input panel: the input row, the views used as inset spacers, and
 * the container with the emoji, more-type and quick reply panels. Both inflate methods pass the
 * tree to bind, which looks up all eleven children in field order and builds the binding only when
 * every one is found. A missing child ends the lookup with a NullPointerException naming its id.
 * Apart from the text field, looked up as input_edit_text rather than text_msg_input, its ids and
 * view types match the consultation input panel binding.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralsavex.im.sdk.uikit.R;
import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel;
import com.ralsavex.im.sdk.uikit.temp.MoreMsgTypePanel;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the chat input panel: the input row with quick reply, emoji, more and send, and the panels they open.
 */
public final class ImUikitFragmentMsgInputPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after the layout id acton_quick_reply as spelled. Any change to that id renames this
   * field for every caller.
   */
  @NonNull
  public final TextView actonQuickReply;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final TextView actionEmoji;

  @NonNull
  public final TextView actionMore;

  @NonNull
  public final Button actionSend;

  /**
   * Typed only as View, so whatever view the layout places at keyboard_input_insets is accepted.
   */
  @NonNull
  public final View keyboardInputInsets;

  @NonNull
  public final FrameLayout inputPanelContainer;

  /**
   * Assigned from a generic lookup, so the layout must declare EmojiInputPanel at this id. Any
   * other class throws ClassCastException in bind.
   */
  @NonNull
  public final EmojiInputPanel emojiInputPanel;

  @NonNull
  public final MoreMsgTypePanel moreMsgTypePanel;

  @NonNull
  public final FrameLayout quickReplyPanel;

  @NonNull
  public final View bottomInsets;

  private ImUikitFragmentMsgInputPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView actonQuickReply, @NonNull EditText inputEditText, @NonNull TextView actionEmoji, @NonNull TextView actionMore, @NonNull Button actionSend, @NonNull View keyboardInputInsets, @NonNull FrameLayout inputPanelContainer, @NonNull EmojiInputPanel emojiInputPanel, @NonNull MoreMsgTypePanel moreMsgTypePanel, @NonNull FrameLayout quickReplyPanel, @NonNull View bottomInsets) {
    this.rootView = rootView;
    this.actonQuickReply = actonQuickReply;
    this.inputEditText = inputEditText;
    this.actionEmoji = actionEmoji;
    this.actionMore = actionMore;
    this.actionSend = actionSend;
    this.keyboardInputInsets = keyboardInputInsets;
    this.inputPanelContainer = inputPanelContainer;
    this.emojiInputPanel = emojiInputPanel;
    this.moreMsgTypePanel = moreMsgTypePanel;
    this.quickReplyPanel = quickReplyPanel;
    this.bottomInsets = bottomInsets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitFragmentMsgInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout params without being attached. It is added
   * afterwards only when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ImUikitFragmentMsgInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_fragment_msg_input_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitFragmentMsgInputPanelBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break therefore leaves the first missing id in it,
    // searched from acton_quick_reply through input_edit_text, the action buttons and the inset
    // spacers, up to bottom_insets.
    missingId: {
      id = R.id.acton_quick_reply;
      TextView actonQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (actonQuickReply == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.action_emoji;
      TextView actionEmoji = ViewBindings.findChildViewById(rootView, id);
      if (actionEmoji == null) {
        break missingId;
      }

      id = R.id.action_more;
      TextView actionMore = ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.action_send;
      Button actionSend = ViewBindings.findChildViewById(rootView, id);
      if (actionSend == null) {
        break missingId;
      }

      id = R.id.keyboard_input_insets;
      View keyboardInputInsets = ViewBindings.findChildViewById(rootView, id);
      if (keyboardInputInsets == null) {
        break missingId;
      }

      id = R.id.input_panel_container;
      FrameLayout inputPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputPanelContainer == null) {
        break missingId;
      }

      id = R.id.emoji_input_panel;
      // If the layout declares a different class at emoji_input_panel, this assignment throws
      // ClassCastException before the null check runs.
      EmojiInputPanel emojiInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (emojiInputPanel == null) {
        break missingId;
      }

      id = R.id.more_msg_type_panel;
      MoreMsgTypePanel moreMsgTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (moreMsgTypePanel == null) {
        break missingId;
      }

      id = R.id.quick_reply_panel;
      FrameLayout quickReplyPanel = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyPanel == null) {
        break missingId;
      }

      id = R.id.bottom_insets;
      View bottomInsets = ViewBindings.findChildViewById(rootView, id);
      if (bottomInsets == null) {
        break missingId;
      }

      // The arguments match the constructor's field order. The layout's root must be a
      // LinearLayout, or this cast throws.
      return new ImUikitFragmentMsgInputPanelBinding((LinearLayout) rootView, actonQuickReply, inputEditText, actionEmoji, actionMore, actionSend, keyboardInputInsets, inputPanelContainer, emojiInputPanel, moreMsgTypePanel, quickReplyPanel, bottomInsets);
    }
    // Reached only after a break. The id's resource name, for example one ending in
    // id/input_edit_text, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
