package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** An Android phone attached over USB, as its USB descriptors name it. */
@Keep
data class AndroidCheckVo(val deviceName: String?, val productName: String?, val manufacturerName: String?, val serial: String?)
