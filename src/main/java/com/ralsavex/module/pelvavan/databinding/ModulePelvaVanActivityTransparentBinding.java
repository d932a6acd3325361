/*
 * Binding for the transparent activity layout, exposing only its tv_connnect text view. It has no
 * bindable variables, so the class is only construction and lookup. The inflate overloads inflate
 * R.layout.module_check_spirit_activity_transparent, and the bind overloads wrap an existing view
 * of that layout. Each shorter overload supplies DataBindingUtil's default component and delegates
 * to the longer one.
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

public abstract class ModulePelvaVanActivityTransparentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvConnnect;

  /**
   * The text view reference is fixed at construction, and _localFieldCount is passed through for
   * ViewDataBinding's observer slots.
   */
  public ModulePelvaVanActivityTransparentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvConnnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConnnect = tvConnnect;
  }

  @NonNull
  public static ModulePelvaVanActivityTransparentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanActivityTransparentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanActivityTransparentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Passes a null parent and attachToRoot false, so no parent layout params are applied and the
    // root stays detached.
    return (ModulePelvaVanActivityTransparentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_activity_transparent, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanActivityTransparentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanActivityTransparentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_activity_transparent, root, attachToRoot, bindingComponent);
  }

  /**
   * Takes the same default-component path as inflate(LayoutInflater), applied to a view that is
   * already inflated.
   */
  public static ModulePelvaVanActivityTransparentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanActivityTransparentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanActivityTransparentBinding)bind(bindingComponent, view, R.layout.module_check_spirit_activity_transparent);
  }
}
