/*
 * Binding for the dialog footer layout, holding its divider view and the cancel and confirm text
 * views, with no bindable variables. The inflate overloads inflate
 * R.layout.module_check_spirit_com_dialog_footer, and the bind overloads wrap an existing view of
 * that layout. Each shorter overload adds DataBindingUtil's default component and delegates to the
 * longer one.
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

public abstract class ModulePelvaVanComDialogFooterBinding extends ViewDataBinding {
  @NonNull
  public final View dialogFootVDivider;

  @NonNull
  public final TextView tvDialogCancel;

  @NonNull
  public final TextView tvDialogConfirm;

  /**
   * Parameter order matches the slots the implementation passes in, which are divider, cancel,
   * then confirm; _localFieldCount is handed to ViewDataBinding.
   */
  public ModulePelvaVanComDialogFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dialogFootVDivider, TextView tvDialogCancel,
      TextView tvDialogConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogFootVDivider = dialogFootVDivider;
    this.tvDialogCancel = tvDialogCancel;
    this.tvDialogConfirm = tvDialogConfirm;
  }

  @NonNull
  public static ModulePelvaVanComDialogFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanComDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached, with no parent, so the caller must add the root to a container itself.
    return (ModulePelvaVanComDialogFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_footer, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot true adds the inflated footer to root; false uses root only for layout params.
    return (ModulePelvaVanComDialogFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_footer, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds to an already inflated footer view using the default component.
   */
  public static ModulePelvaVanComDialogFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanComDialogFooterBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanComDialogFooterBinding)bind(bindingComponent, view, R.layout.module_check_spirit_com_dialog_footer);
  }
}
