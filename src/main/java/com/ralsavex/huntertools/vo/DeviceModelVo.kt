package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** One entry of the server's model mapping (product type to model name). */
@Keep
data class DeviceModelVo(val productType: String?, val modelName: String?)
