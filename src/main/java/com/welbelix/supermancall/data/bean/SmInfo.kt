/*
 * Holds one order's contact details, region names with their ids, a start and end time, and a text
 * field, all as mutable nullable properties defaulting to null. It extends WebInvokeParam and is
 * Parcelable, and it builds a multi-line address from the region names.
 */
package com.welbelix.supermancall.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import webview.container.bridge.WebInvokeParam

/**
 * Parcelize generates the Parcelable code from the primary-constructor properties only, so the
 * computed showAddress is not written to the parcel.
 */
@Parcelize
data class SmInfo(
    /**
     * 单号
     */
    var sm_order_no: String? = null,
    /**
     * 联系人姓名
     */
    var contacts: String? = null,
    /**
     * 联系人手机号
     */
    var phone: String? = null,
    /**
     * 省
     */
    var province: String? = null,
    /**
     * 省id
     */
    var provinceId: String? = null,
    /**
     * 平台id
     */
    var platformId: String? = null,
    /**
     * 市
     */
    var city: String? = null,
    /**
     * 市id
     */
    var cityId: String? = null,
    /**
     * 区
     */
    var area: String? = null,
    /**
     * 区id
     */
    var areaId: String? = null,
    /**
     * 详细地址
     */
    var address: String? = null,
    /**
     * 开始时间
     */
    var startTime: Long? = null,
    /**
     * 结束时间
     */
    var endTime: Long? = null,
    var updateSmInfoText : String? = null
) :WebInvokeParam(), Parcelable {
    /**
     * 格式化后的地址：省、市、区各占一行
     */
    val showAddress:String
        get() {
            val sb = StringBuilder()
            // Null or empty parts are skipped and each kept part ends with a newline, so province
            // "A", null city and area "C" give "A\nC\n", and all-empty input gives "".
            if (!province.isNullOrEmpty()){
                sb.append(province).appendLine()
            }
            if (!city.isNullOrEmpty()){
                sb.append(city).appendLine()
            }
            if (!area.isNullOrEmpty()){
                sb.append(area).appendLine()
            }
            return sb.toString()
        }
}
