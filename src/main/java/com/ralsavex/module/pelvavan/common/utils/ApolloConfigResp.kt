package com.ralsavex.module.pelvavan.common.utils

import com.google.gson.annotations.SerializedName

/**
 * 类功能：阿波罗配置返回参数
 */
data class ApolloConfigResp<T>(
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("respData")
    val body: T? = null,
    @SerializedName("respCode")
    val respCode: String? = null
)
