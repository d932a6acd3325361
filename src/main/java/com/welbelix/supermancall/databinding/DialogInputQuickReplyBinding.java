/*
 * Holds typed references to the views of the dialog_input_quick_reply layout so callers need no
 * repeated id lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * looks up the four child views in a fixed order and builds the instance only when all are
 * present; otherwise it throws, naming the first missing id. The references are final and set once
 * in the private constructor.
 */
package com.welbelix.supermancall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbelix.supermancall.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the add-quick-reply sheet: close, save, the text field and its length counter.
 */
public final class DialogInputQuickReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView inputCount;

  private DialogInputQuickReplyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose, @NonNull TextView sendText, @NonNull EditText editText, @NonNull TextView inputCount) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.sendText = sendText;
    this.editText = editText;
    this.inputCount = inputCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params, and attaching is done separately
    // below. When attachToParent is true, parent must be non-null or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_input_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputQuickReplyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to a single throw, and id keeps the id of
    // the lookup that failed; for example, a missing send_text leaves id at R.id.send_text.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.send_text;
      TextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.input_count;
      TextView inputCount = ViewBindings.findChildViewById(rootView, id);
      if (inputCount == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogInputQuickReplyBinding((LinearLayout) rootView, btnClose, sendText, editText, inputCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
