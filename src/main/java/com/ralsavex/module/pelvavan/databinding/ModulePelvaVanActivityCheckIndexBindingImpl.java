package com.ralsavex.module.pelvavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ralsavex.module.pelvavan.BR;
import com.ralsavex.module.pelvavan.R;
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity;
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivityViewModel;

import app.ui.click.ClickListener;

/**
 * Binds the check index page: the back arrow, the channel and the two check entries call the
 * ClickProxy; the channel choice shows only while vm.channel holds one ("1" or "2").
 */
public class ModulePelvaVanActivityCheckIndexBindingImpl extends ModulePelvaVanActivityCheckIndexBinding implements ClickListener.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_title_bar, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.tv_channel, 4);
    sViewsWithIds.put(R.id.tv_oneline_check, 5);
    sViewsWithIds.put(R.id.tv_hand_check, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  @NonNull
  private final android.widget.TextView onelineCheck;
  @NonNull
  private final android.widget.TextView handCheck;
  // listeners: 1 back, 2 channel, 3 one-line check, 4 hand check
  private final View.OnClickListener mCallback1 = new ClickListener(this, 1);
  private final View.OnClickListener mCallback2 = new ClickListener(this, 2);
  private final View.OnClickListener mCallback3 = new ClickListener(this, 3);
  private final View.OnClickListener mCallback4 = new ClickListener(this, 4);

  public ModulePelvaVanActivityCheckIndexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ModulePelvaVanActivityCheckIndexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field: vm.channel.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
    );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.onelineCheck = (android.widget.TextView) bindings[5];
    this.handCheck = (android.widget.TextView) bindings[6];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 vm.channel, 0x2 click, 0x4 vm, 0x8 everything
        mDirtyFlags = 0x8L;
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
    if (BR.click == variableId) {
      setClick((CheckIndexActivity.ClickProxy) variable);
    } else if (BR.vm == variableId) {
      setVm((CheckIndexActivityViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setClick(@Nullable CheckIndexActivity.ClickProxy Click) {
    this.mClick = Click;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.click);
    super.requestRebind();
  }

  public void setVm(@Nullable CheckIndexActivityViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CheckIndexActivityViewModel vm = mVm;
    if ((dirtyFlags & 0xdL) != 0) {
      MutableLiveData<String> vmChannel = vm != null ? vm.getChannel() : null;
      updateLiveDataRegistration(0, vmChannel);
      String channel = vmChannel != null ? vmChannel.getValue() : null;
      this.tvChannel.setVisibility(channel != null ? View.VISIBLE : View.GONE);
      if (channel != null) {
        this.tvChannel.setText("1".equals(channel) ? R.string.module_check_spirit_channel_1 : R.string.module_check_spirit_channel_2);
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {
      this.ivBack.setOnClickListener(mCallback1);
      this.tvChannel.setOnClickListener(mCallback2);
      this.onelineCheck.setOnClickListener(mCallback3);
      this.handCheck.setOnClickListener(mCallback4);
    }
  }

  @Override
  public void _internalCallbackOnClick(int sourceId, View callbackArg) {
    // The proxy is read when the click arrives; before setClick a click does nothing.
    CheckIndexActivity.ClickProxy click = mClick;
    if (click == null) {
      return;
    }
    switch (sourceId) {
      case 1:
        click.clickBack();
        break;
      case 2:
        click.clickSelectChannel();
        break;
      case 3:
        click.clickOnelineCheck();
        break;
      case 4:
        click.clickHandCheck();
        break;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
