/*
 * Holds one home pickup order as parsed by Gson, each field read from the JSON key named in its
 * annotation. Every field is nullable, so a missing key leaves it null, and @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.welbelix.supermancall.features.im.chat.order

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HomePickupOrderInfo(
    @SerializedName("address")
    val address: String?,
    @SerializedName("modelName")
    val modelName: String?,
    @SerializedName("modelImage")
    val modelImage: String?,
    @SerializedName("orderStatus")
    val orderStatus: Int?,
    @SerializedName("orderStatusName")
    val orderStatusName: String?,
    @SerializedName("orderNo")
    val orderNo: Long?,
    @SerializedName("orderPrice")
    val orderPrice: String?,
    @SerializedName("jumpUrl")
    val jumpUrl: String?
)
