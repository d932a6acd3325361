/*
 * Holds a user's base profile, their station and role, and related URLs, with every field
 * defaulting when absent; it also formats a display name and checks from the role id whether the
 * data overview shows.
 */
package com.welbelix.supermancall.core.user

import androidx.annotation.Keep

/**
 * Keeps this class and its members from being removed or renamed when the code is shrunk.
 */
@Keep
data class UserBaseInfoResp(
    val adminId: String? = null, //站长id
    val adminName: String? = null, //站长姓名
    val stationId: String? = null, //站点id
    val stationName: String? = null, //站点名字
    val stationDistrictList: List<AreaItem>? = null,    //站点的街道
    val avatar: String? = null, //用户头像
    val successOrderNum: String? = null,    //已完成订单总数
    val cancelOrderNum: String? = null, //已取消订单总数
    val rank: String? = null,   //站长等级
    val scheduleStationName: String? = null,   //排位站点名称
    var currentRoleId: Int = 4,     //当前角色id
    val currentRoleName: String? = null,   //角色名称
    val cityId: String? = null,   //城市id
    val cityName: String? = null,   //城市名称
    val roles: List<Role>? = null,
    val waitTimeCancelCount: Int? = null,
    val waitTimeCancelUrl: String? = null,
    val orderFinishUrl: String? = null,
    val orderCancelUrl: String? = null,
    val orderDoingUrl: String? = null,
    val orderWaitSmUrl: String? = null,
    val orderListUrl: String? = null,
    val zzSchoolToken: String? = null,
    val operateOverviewUrl: String? = null
) {

    /**
     * Joins the admin name and schedule station with a dash, skipping empty parts; for example "A"
     * and "S" give "A-S", while a station alone gives "-S".
     */
    fun getShowNameAndStation() : String {
        val builder = StringBuilder()
        if(!adminName.isNullOrEmpty()) {
            builder.append(adminName)
        }
        if(!scheduleStationName.isNullOrEmpty()) {
            builder.append("-")
            builder.append(scheduleStationName)
        }
        return builder.toString()
    }

    /**
     * True only for role ids 3 and 4, so the default id of 4 shows the overview.
     */
    fun isShowDataOverView():Boolean {
        return currentRoleId==3||currentRoleId==4
    }

}
