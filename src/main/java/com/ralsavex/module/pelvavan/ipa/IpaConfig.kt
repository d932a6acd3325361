/*
 * Holds IPA settings that Gson fills from the JSON keys ipaUrl, version and md5; any absent key
 * leaves its field null.
 */
package com.ralsavex.module.pelvavan.ipa

import com.google.gson.annotations.SerializedName

data class IpaConfig(
    @SerializedName("ipaUrl")
    val ipaUrl: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("md5")
    val md5: String? = null,
)
