/*
 * Holds the preview page's input options and the consumer for media results, surviving
 * configuration changes as a ViewModel.
 */
package com.ralsavex.base.imagepreviewer.luxury.data

import androidx.lifecycle.ViewModel
import app.lifecycle.contract.Consumer
import com.ralsavex.base.imagepreviewer.common.LocalMediaCallbackInfo

class LuxuryLocalMediaViewModel : ViewModel() {
    @JvmField
    var viewInput: LuxuryLocalMediaViewInput? = null

    @JvmField
    var mediaCallback: Consumer<LocalMediaCallbackInfo>? = null
}
