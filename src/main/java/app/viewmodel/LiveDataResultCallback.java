/*
 * Bridges a network result callback to LiveData by posting each received wrapper.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.common.model.Wrapper;

public final class LiveDataResultCallback implements Wrapper.Callback2 {

    public final MutableLiveData liveData;

    public LiveDataResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onResult(Wrapper wrapper) {
        // postValue may be called off the main thread; rapid posts can be merged into the latest.
        this.liveData.postValue(wrapper);
    }
}
