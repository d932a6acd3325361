/*
 * Concrete footer binding that pulls the footer's views out of the inflated tree into numbered
 * slots and passes them to the base constructor. It binds no variables, so its work is the mapping
 * plus a dirty flag. invalidateAll sets the flag and requests a rebind, hasPendingBindings reports
 * it while nonzero, and executeBindings clears it.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;

public class ModulePelvaVanComDialogFooterBindingImpl extends ModulePelvaVanComDialogFooterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // The root sits at slot 0 and these ids at slots 1 to 3, so mapBindings is asked for 4 slots.
    sViewsWithIds.put(R.id.dialog_foot_v_divider, 1);
    sViewsWithIds.put(R.id.tv_dialog_cancel, 2);
    sViewsWithIds.put(R.id.tv_dialog_confirm, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ModulePelvaVanComDialogFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ModulePelvaVanComDialogFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
    );
    // The root RelativeLayout has no id entry and is read from slot 0; its mapping tag is then
    // cleared.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Replaces the all-bits start value with 0x1, so hasPendingBindings stays true until
   * executeBindings zeroes it.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      // Accepts every id without storing anything.
      return true;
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
