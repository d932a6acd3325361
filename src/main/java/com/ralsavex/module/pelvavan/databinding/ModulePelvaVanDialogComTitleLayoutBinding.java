/*
 * Declares the bindable state of a shared dialog title bar: a title string, a close callback and
 * the close icon view. The setters are abstract, so a concrete subclass decides how a new value
 * reaches the views, while the getters here only return the stored fields. As in the sibling
 * bindings, the short factories supply the default binding component and delegate to deprecated
 * overloads that bind or inflate this layout.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;
import com.ralsavex.module.pelvavan.common.view.DialogCloseClickProxy;

/**
 * 这是dialog的title的公共组件<br>
 * 属性title为标题文本， closeListener为关闭回调
 */
public abstract class ModulePelvaVanDialogComTitleLayoutBinding extends ViewDataBinding {
  /**
   * Holds the value last passed to setCloseListener; it may be null, and then a tap on the close
   * icon does nothing in ModulePelvaVanDialogComTitleLayoutBindingImpl.
   */
  @Bindable
  public DialogCloseClickProxy mCloseListener;

  /**
   * Null is allowed; the subclass reads this value only when it refreshes the title text.
   */
  @Bindable
  public String mTitle;

  @NonNull
  public final ImageView ivComDialogClose;

  public ModulePelvaVanDialogComTitleLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivComDialogClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivComDialogClose = ivComDialogClose;
  }

  public static ModulePelvaVanDialogComTitleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanDialogComTitleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Implementations store the listener and schedule a rebind, so writing mCloseListener directly
   * skips the change notification.
   */
  public abstract void setCloseListener(@Nullable DialogCloseClickProxy closeListener);

  @Nullable
  public DialogCloseClickProxy getCloseListener() {
    return mCloseListener;
  }

  /**
   * Implementations store the text, mark it dirty and request a rebind; the view shows the new
   * text only after the next executeBindings.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Deprecated
  public static ModulePelvaVanDialogComTitleLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ModulePelvaVanDialogComTitleLayoutBinding)bind(component, view, R.layout.module_check_spirit_dialog_com_title_layout);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanDialogComTitleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ModulePelvaVanDialogComTitleLayoutBinding)inflateInternal(inflater, R.layout.module_check_spirit_dialog_com_title_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ModulePelvaVanDialogComTitleLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanDialogComTitleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ModulePelvaVanDialogComTitleLayoutBinding)inflateInternal(inflater, R.layout.module_check_spirit_dialog_com_title_layout, null, false, component);
  }
}
