/*
 * Concrete transparent-activity binding that maps the layout's views into slots and tracks a dirty
 * flag, but binds no variables. The constructor runs mapBindings over 2 slots, takes slot 1 as the
 * text view and slot 0 as the root RelativeLayout, and then calls invalidateAll. executeBindings
 * only clears the flag.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;

public class ModulePelvaVanActivityTransparentBindingImpl extends ModulePelvaVanActivityTransparentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Gives the tv_connnect id slot 1, because slot 0 is the root, which is why mapBindings is
    // asked for 2 slots.
    sViewsWithIds.put(R.id.tv_connnect, 1);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ModulePelvaVanActivityTransparentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ModulePelvaVanActivityTransparentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
    );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Any nonzero flag marks a rebind as pending. The field starts with all bits set, and this call
   * resets it to 0x1 before asking ViewDataBinding for the rebind.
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

  /**
   * Returns true for every id and stores nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
