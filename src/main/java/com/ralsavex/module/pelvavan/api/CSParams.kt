/*
 * Bundles the optional order, category, brand, model and return-link values given to startCheck
 * and reStartCheck. Every field defaults to null, so callers set only what they have.
 */
package com.ralsavex.module.pelvavan.api

data class CSParams(
    val t: String? = null,
    val token: String? = null,
    val orderSourceId: String? = null, // 订单id
    val orderType: String? = null, // 订单类型
    val phone: String? = null, // 手机号
    val orderNo: String? = null, // 订单id
    val adminId: String? = null,
    val adminName: String? = null,
    val categoryId: String? = null, // 品类id
    val categoryName: String? = null, // 品类名称
    val brandId: String? = null, // 品牌id
    val brandName: String? = null, // 品牌名称
    val modelId: String? = null, // 型号id
    val modelName: String? = null, // 型号名称
    val jumpUrl: String? = null, // 回跳链接
    val qcCode: String? = null, // 质检id
    var priceChannel: String? = null,//估价渠道
    val bizCode: String? = null
)
