/*
 * Carries optional parameters passed when routing to this feature, each nullable with a null
 * default, and is parcelable so it can be passed between components.
 */
package com.welbelix.supermancall.features.im_faq

import android.os.Parcelable
import com.ralsavex.zzrouter.annotation.RouteParam
import kotlinx.parcelize.Parcelize

/**
 * Each field's RouteParam name matches its property name.
 */
@RouteParam
@Parcelize
data class RouteData(
    @field:RouteParam(name = "consultationTypeId")
    val consultationTypeId: Int? = null,
    @field:RouteParam(name = "consultationTypeText")
    val consultationTypeText: String? = null,
    @field:RouteParam(name = "consultationDesc")
    val consultationDesc: String? = null,
    @field:RouteParam(name = "llmConsultationId")
    val llmConsultationId: Long? = null
) : Parcelable
