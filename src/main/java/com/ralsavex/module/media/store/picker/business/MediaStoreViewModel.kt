/*
 * Holds the selected tab index, shared at activity scope with MediaTabsFragment.
 */
package com.ralsavex.module.media.store.picker.business

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

internal class MediaStoreViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Exposed as a plain field to Java callers, with no getter.
     */
    @JvmField
    val tabPosition = MutableLiveData<Int>()


}
