/*
 * Binding for the dialog content layout, holding its tvDialogContent text view and no bindable
 * variables. The inflate overloads inflate R.layout.module_check_spirit_com_dialog_content, with
 * or without a parent, and the bind overloads attach to an existing view of that layout. Each
 * short overload supplies DataBindingUtil's default component and calls the longer one, which does
 * the work through ViewDataBinding.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;

public abstract class ModulePelvaVanComDialogContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDialogContent;

  /**
   * Stores the already looked-up text view, and _localFieldCount goes to ViewDataBinding for its
   * observer slots.
   */
  public ModulePelvaVanComDialogContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDialogContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDialogContent = tvDialogContent;
  }

  @NonNull
  public static ModulePelvaVanComDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanComDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged; only the binding component is filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and attachToRoot false, so the returned root view is detached and has no parent
    // layout params.
    return (ModulePelvaVanComDialogContentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_content, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ModulePelvaVanComDialogContentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_content, root, attachToRoot, bindingComponent);
  }

  public static ModulePelvaVanComDialogContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanComDialogContentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanComDialogContentBinding)bind(bindingComponent, view, R.layout.module_check_spirit_com_dialog_content);
  }
}
