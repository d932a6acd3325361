/*
 * Binding for the base web-view layout, whose one held view is a WebContainerLayout, plus a
 * bindable BaseWebViewFragViewModel. Instances come from the inflate overloads, which inflate
 * R.layout.module_check_spirit_base_webview, or from bind on an already inflated view of that
 * layout. Short overloads add DataBindingUtil's default component and forward to the full ones.
 * setVm is abstract, and getVm returns whatever a subclass stored in mVm.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;
import com.ralsavex.module.pelvavan.common.view.webview.BaseWebViewFragViewModel;
import com.ralsavex.module.webview.container.widget.WebContainerLayout;

public abstract class ModulePelvaVanBaseWebviewBinding extends ViewDataBinding {
  @NonNull
  public final WebContainerLayout updoorWebviewContainer;

  /**
   * Null until a subclass assigns it through setVm.
   */
  @Bindable
  public BaseWebViewFragViewModel mVm;

  /**
   * The container is taken as given, and _localFieldCount goes to ViewDataBinding for its observer
   * slots.
   */
  public ModulePelvaVanBaseWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebContainerLayout updoorWebviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.updoorWebviewContainer = updoorWebviewContainer;
  }

  public abstract void setVm(@Nullable BaseWebViewFragViewModel vm);

  @Nullable
  public BaseWebViewFragViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ModulePelvaVanBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanBaseWebviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_base_webview, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // layout params.
    return (ModulePelvaVanBaseWebviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.module_check_spirit_base_webview, root, attachToRoot, bindingComponent);
  }

  /**
   * Takes the same default-component path as inflate(LayoutInflater), applied to a view that is
   * already inflated.
   */
  public static ModulePelvaVanBaseWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanBaseWebviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ModulePelvaVanBaseWebviewBinding)bind(bindingComponent, view, R.layout.module_check_spirit_base_webview);
  }
}
