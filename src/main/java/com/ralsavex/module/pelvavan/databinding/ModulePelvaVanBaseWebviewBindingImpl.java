/*
 * Concrete web-view binding whose root view is the WebContainerLayout itself. With no id map,
 * mapBindings fills one slot, and slot 0 becomes the container. It stores the vm variable when
 * setVariable receives that id. Its dirty flag is set by invalidateAll and cleared by
 * executeBindings without touching any view.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.BR;
import com.ralsavex.module.pelvavan.common.view.webview.BaseWebViewFragViewModel;
import com.ralsavex.module.webview.container.widget.WebContainerLayout;

public class ModulePelvaVanBaseWebviewBindingImpl extends ModulePelvaVanBaseWebviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * There are no ids to map, so only the root lands in bindings, at index 0.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  public ModulePelvaVanBaseWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ModulePelvaVanBaseWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (WebContainerLayout) bindings[0]
    );
    // Clears the tag left on the view for mapping, once mapBindings has read it.
    this.updoorWebviewContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets a nonzero flag, replacing the all-bits start value, so hasPendingBindings reports true
   * until executeBindings clears it.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id leaves the binding unchanged and reports false.
    if (BR.vm == variableId) {
      setVm((com.ralsavex.module.pelvavan.common.view.webview.BaseWebViewFragViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the model; executeBindings reads nothing from it.
   */
  @Override
  public void setVm(@Nullable BaseWebViewFragViewModel Vm) {
    this.mVm = Vm;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
