package com.ralsavex.huntertools.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The identifiers in the phone's device_info answer. */
@Keep
data class ImeiFromForceVo(
    @SerializedName("InternationalMobileEquipmentIdentity") val internationalMobileEquipmentIdentity: String?,
    @SerializedName("SerialNumber") val serialNumber: String?
)
