/*
 * Mutable record for one call-log entry; every field is nullable and defaults to null, and @Keep
 * keeps its members from being removed or renamed by shrinking.
 */
package com.welbelix.supermancall.core.hardware.sim

import androidx.annotation.Keep

@Keep
data class SimCallLog(
	var phone: String? = null,
	var date: Long? = null,
	var dateStr: String? = null,
	var type: Int? = null,
	var callType: Int? = null,
	var name: String? = null,
	var subsId: String? = null,
	var duration: Int? = null,
	var displayName: String? = null,
	var carrierName: String? = null,
)
