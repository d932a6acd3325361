/*
 * Groups observable state for a screen: a scanning flag that starts false, UnPeekLiveData channels
 * for a string value and a close signal, and a StringListViewModel instance that the model creates
 * itself.
 */
package com.welbelix.supermancall.features.scan_imei;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import app.viewmodel.StringListViewModel;

public class DorviMexViewModel extends AndroidViewModel {

    public final StringListViewModel repository;

    public final MutableLiveData<Boolean> isScanning = new MutableLiveData<>();

    public final UnPeekLiveData<String> imeiLiveData = new UnPeekLiveData<>();
    public final UnPeekLiveData<Boolean> closeLiveData = new UnPeekLiveData<>();

    public DorviMexViewModel(@NonNull Application application) {
        super(application);
        repository = new StringListViewModel();
        // Observers of isScanning get a defined false value before anything else sets it.
        isScanning.setValue(false);
    }
}
