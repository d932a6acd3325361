/*
 * Holds an optional business code, kept intact by @Keep during shrinking.
 */
package com.ralsavex.zzkit.tool.zz.base.metric

import androidx.annotation.Keep

@Keep
class MetricPeggingBusCodeVo {
    /**
     *  业务流水码 没有值可以传null
     */
    val businessCode: String? = null
}
