/*
 * Holds observable UI state for a screen: a loading flag that starts false, a visibility flag that
 * starts true, an adapter a layout can bind to, and a selected BluetoothDevice.
 */
package com.welbelix.supermancall.features.addbluetooth;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.welbelix.architecture.ui.adapter.BaseDataBindingAdapter;

public class BTAddActivityViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final ObservableField<BaseDataBindingAdapter> adapter = new ObservableField<>();
    public final MutableLiveData<BluetoothDevice> selectedDevice = new MutableLiveData<>();
    public final MutableLiveData<Boolean> visible = new MutableLiveData<>();

    /**
     * Seeds both flags so observers get a value at once instead of null before anything else sets
     * them.
     */
    public BTAddActivityViewModel(@NonNull Application application) {
        super(application);
        loading.setValue(false);
        visible.setValue(true);
    }


}
