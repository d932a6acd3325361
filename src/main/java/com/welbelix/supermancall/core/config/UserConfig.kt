package com.welbelix.supermancall.core.config

import androidx.annotation.Keep

/**
 * Keep stops shrinking from renaming or removing these fields.
 */
@Keep
data class UserConfig(

    /**
     * 是否开启提示音
     */
    val soundOpen: Boolean = true,

    /**
     * 要选择的导航类型。
     * 0-自带导航, 1-百度，2-高德 3-腾讯
     */
    val navType: Int = 1,

    /**
     * 自带地图时所需要的交通类型。
     * 0 驾车，1自行车，2公交，3步行，4无交通工具
     *
     * 注：这里只针对自带导航，其它方式的入参表示未知。
     */
    val trafficType: Int = 0,
)
