/*
 * An AndroidViewModel that only passes the application to its superclass; the LiveData built in
 * its constructor is not stored in any field.
 */
package com.welbelix.supermancall.features.previewimg;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class PreviewImgActivityViewModel extends AndroidViewModel {

    public PreviewImgActivityViewModel(@NonNull Application application) {
        super(application);
        new MutableLiveData<>();
    }
}
