package com.ralsavex.zzkit.tool.zz.base.zpmheat.api

import androidx.annotation.Keep

/**
 * The app versions the heat data can be filtered by (apphistorylist).
 */
@Keep
class AppHistoryInfo(val versionList: List<String>?)
