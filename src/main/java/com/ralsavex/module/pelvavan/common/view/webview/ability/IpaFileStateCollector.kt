package com.ralsavex.module.pelvavan.common.view.webview.ability

import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.ipa.IpaFileState
import com.ralsavex.module.pelvavan.ipa.Success
import kotlinx.coroutines.flow.FlowCollector

/**
 * Installs the IPA once the checked file is available.
 */
internal object IpaFileStateCollector : FlowCollector<IpaFileState> {
    override suspend fun emit(value: IpaFileState) {
        // Only Success states trigger an install; every other state is ignored.
        if (value is Success) {
            val file = value.file
            MCS.instance.installOneLineIPA(file)
        }
    }
}
