/*
 * Wraps the im_uikit_view_consultation_evaluate layout: a LinearLayout root with a
 * startParentContainer, a comment field and a title. inflate creates the tree and passes its root
 * to bind. bind finds the three children in order and builds the binding, or throws with the
 * resource name of the first missing id.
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
 * Binding for the consultation rating card: the rating options, the comment and the submit button.
 */
public final class ImUikitViewConsultationEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout startParentContainer;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final TextView titleText;

  private ImUikitViewConsultationEvaluateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout startParentContainer, @NonNull EditText commentInput, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.startParentContainer = startParentContainer;
    this.commentInput = commentInput;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitViewConsultationEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImUikitViewConsultationEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, when given, only supplies layout params. addView then attaches the view
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.im_uikit_view_consultation_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitViewConsultationEvaluateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the throw after the block reports exactly the failed
    // one; for example, it reports comment_input when only startParentContainer was found.
    missingId: {
      id = R.id.start_parent_container;
      LinearLayout startParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (startParentContainer == null) {
        break missingId;
      }

      id = R.id.comment_input;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException.
      return new ImUikitViewConsultationEvaluateBinding((LinearLayout) rootView, startParentContainer, commentInput, titleText);
    }
    // Thrown as a NullPointerException with the entry name, such as a message ending in
    // id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
