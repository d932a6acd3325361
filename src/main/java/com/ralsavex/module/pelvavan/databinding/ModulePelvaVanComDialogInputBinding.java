/*
 * Gives typed access to a dialog layout whose only named view is one editable text field. The
 * short public factories pass the default binding component from DataBindingUtil to the deprecated
 * overloads, which do the actual bind or inflate for this one layout id. A caller gets an instance
 * from bind or inflate and then reads or writes the text through editDialogInput.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;

public abstract class ModulePelvaVanComDialogInputBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText editDialogInput;

  /**
   * The field is assigned once from a view already found in the inflated tree, and the constructor
   * does no lookup of its own.
   */
  public ModulePelvaVanComDialogInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText editDialogInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editDialogInput = editDialogInput;
  }

  public static ModulePelvaVanComDialogInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanComDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanComDialogInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ModulePelvaVanComDialogInputBinding)bind(component, view, R.layout.module_check_spirit_com_dialog_input);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when it is false, root only
    // supplies layout parameters, and with a null root neither happens.
    return (ModulePelvaVanComDialogInputBinding)inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_input, root, attachToRoot, component);
  }

  @NonNull
  public static ModulePelvaVanComDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ModulePelvaVanComDialogInputBinding)inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_input, null, false, component);
  }
}
