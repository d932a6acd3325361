/*
 * Holds the shared fields of an area-exposure report: section id, post id, isdot and optional
 * extra custom fields. Outside code can only read them. Each setter assigns its value and returns
 * this, so calls can be chained.
 */
package com.ralsavex.zpm.buz

import androidx.annotation.Keep

@Keep
class AreaExposureCommonParams {

    var sectionId: String? = null
        private set
    var postid: String? = null
        private set
    var isdot: String? = null
        private set
    var extraCustomParams: Map<String, String>? = null
        private set

    fun setSectionId(sectionId: String?): AreaExposureCommonParams {
        this.sectionId = sectionId
        return this
    }

    fun setPostId(postid: String?): AreaExposureCommonParams {
        this.postid = postid
        return this
    }

    /**
     * Unlike the other setters, this one takes only a non-null value.
     */
    fun setIsdot(isdot: String): AreaExposureCommonParams {
        this.isdot = isdot
        return this
    }

    /**
     * 额外的自定义上报字段
     */
    fun setExtraCustomParams(extraCustomParams: Map<String, String>?): AreaExposureCommonParams {
        this.extraCustomParams = extraCustomParams
        return this
    }
}
