/*
 * Shows a Bluetooth device's name and address in a list row. setDevice stores the device and marks
 * bit 0x1, invalidateAll marks bit 0x2, and either bit makes executeBindings read both values from
 * the device and push them into the two text views. The flags are read and cleared under the
 * binding's lock so concurrent changes schedule another pass.
 */
package com.welbelix.supermancall.databinding;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdapterBtItemBindingImpl extends AdapterBtItemBinding {

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AdapterBtItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots and no id map: the root and both text views are all found through their
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private AdapterBtItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters: slot 2 becomes addressText and slot 1 nameText, matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding tags are cleared once the views are mapped.
        this.addressText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the row shows empty text until a device is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2; it falls inside the 0x3 mask, so a full pass rebinds both texts.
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
        // The same id that setDevice passes to notifyPropertyChanged; any other id returns false.
        if (3 == variableId) {
            setDevice((BluetoothDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable BluetoothDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that the device property changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }



    @Override
    public void executeBindings() {
        // Reading and zeroing the flags in one locked step means a setDevice during binding sets
        // fresh bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.bluetooth.BluetoothDevice device = mDevice;
        java.lang.String deviceAddress = null;
        java.lang.String deviceName = null;

        // 0x3 covers a new device (0x1) and full invalidation (0x2); after setDevice the flags are
        // 0x1 and 0x1 & 0x3 is 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null device both strings stay null and both text views are given null
                // text.
                if (device != null) {
                    // read device.address
                    deviceAddress = device.getAddress();
                    // read device.name
                    deviceName = device.getName();
                }
        }
        // Same mask as the read block, so views are written exactly when new values were read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, deviceAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, deviceName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): null
    flag mapping end*/
}
