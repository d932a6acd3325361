/*
 * Carries an update tips message and download link, both optional.
 */
package com.welbelix.supermancall.data.bean

data class ForceUpdateInfo(
    val tipsMsg:String?=null,
    val downloadLink:String?=null,
)
