/*
 * Groups the request and response shapes for looking up order details by phone number and call
 * details.
 */
package com.welbelix.supermancall.data.bean

class ContactOrderInfo {
    data class Request(
    val phone:String,// 手机号
    val date:Long,
    val callType:Int,
    val type:Int,
    )
    /**
     * Every field is nullable, so callers must handle any missing value.
     */
    data class Response(
    val platformName:String?,// 来源平台名称
    val orderStatusDesc:String?,// 状态描述
    val bizTypeDesc:String?,// 订单类型描述
    val reserveStartTime:String?,// 约单开始时间
    val reserveEndTime:String?,// 约单结束时间
    val address:String?,// 地址
    val orderDetailUrl:String?,// 订单H5地址
    )
}
