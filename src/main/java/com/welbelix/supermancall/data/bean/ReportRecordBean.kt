/*
 * Holds a list of RecordBean entries as the report body.
 */
package com.welbelix.supermancall.data.bean

data class ReportRecordBean(
    val bodyList: List<RecordBean>
)
