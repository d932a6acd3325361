/*
 * Holds typed references to the fragment_create_consultation layout's form container, submit text,
 * description field and title. Inflation passes the new root to bind. bind finds the four children
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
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
 * Binding for the create-consultation form: type selector, description and the start/send button.
 */
public final class FragmentCreateConsultationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final EditText etConsultationDesc;

  @NonNull
  public final TextView titleText;

  private FragmentCreateConsultationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout formContainer, @NonNull TextView submitText, @NonNull EditText etConsultationDesc, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.formContainer = formContainer;
    this.submitText = submitText;
    this.etConsultationDesc = etConsultationDesc;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. The explicit addView below
    // attaches the view when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateConsultationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still holding the id
    // that failed.
    missingId: {
      id = R.id.form_container;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      // Looked up third: if form_container and submit_text exist but this field is missing, the
      // error names et_consultation_desc.
      id = R.id.et_consultation_desc;
      EditText etConsultationDesc = ViewBindings.findChildViewById(rootView, id);
      if (etConsultationDesc == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentCreateConsultationBinding((LinearLayout) rootView, formContainer, submitText, etConsultationDesc, titleText);
    }
    // getResourceName yields the package:type/entry form; for example, a missing title text gives
    // a message ending in id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
