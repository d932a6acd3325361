/*
 * Binding for the check-index activity layout. It holds final references to the back icon, title
 * bar, channel text and title views, plus two bindable variables: a click proxy and a view model.
 * Callers get an instance from an inflate overload, which inflates
 * R.layout.module_check_spirit_activity_check_index, or from bind on an existing view of that
 * layout. Each shorter overload fills in DataBindingUtil's default component and forwards to a
 * longer one. The setters are abstract, and the getters only return what a subclass has stored.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity;
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivityViewModel;

public abstract class ModulePelvaVanActivityCheckIndexBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Returned as is by getClick, and null until a subclass assigns it.
   */
  @Bindable
  public CheckIndexActivity.ClickProxy mClick;

  @Bindable
  public CheckIndexActivityViewModel mVm;

  /**
   * The views arrive already looked up, and _localFieldCount is handed to ViewDataBinding, which
   * sizes its observed-field slots from it.
   */
  public ModulePelvaVanActivityCheckIndexBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, RelativeLayout rlTitleBar, TextView tvChannel,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rlTitleBar = rlTitleBar;
    this.tvChannel = tvChannel;
    this.tvTitle = tvTitle;
  }

  public abstract void setClick(@Nullable CheckIndexActivity.ClickProxy click);

  @Nullable
  public CheckIndexActivity.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable CheckIndexActivityViewModel vm);

  @Nullable
  public CheckIndexActivityViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ModulePelvaVanActivityCheckIndexBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanActivityCheckIndexBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanActivityCheckIndexBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return (ModulePelvaVanActivityCheckIndexBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_activity_check_index, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanActivityCheckIndexBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanActivityCheckIndexBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_activity_check_index, root, attachToRoot, bindingComponent);
  }

  /**
   * The layout id passed on by the overload below is what ViewDataBinding.bind uses to pick the
   * binding class for this view.
   */
  public static ModulePelvaVanActivityCheckIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanActivityCheckIndexBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanActivityCheckIndexBinding)bind(bindingComponent, view, R.layout.module_check_spirit_activity_check_index);
  }
}
