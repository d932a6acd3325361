/*
 * An AndroidViewModel exposing three public MutableLiveData fields: a loading flag, an address
 * string and an SmInfo object.
 */
package com.welbelix.supermancall.features.updateaddress;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.welbelix.supermancall.data.bean.SmInfo;

public class UpdateSmInfoActivityViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public final MutableLiveData<String> address = new MutableLiveData<>();

    public final MutableLiveData<SmInfo> smInfo = new MutableLiveData<>();

    public UpdateSmInfoActivityViewModel(@NonNull Application application) {
        super(application);
        // Only loading gets a start value here; address and smInfo stay null until someone sets
        // them.
        loading.setValue(false);
    }
}
