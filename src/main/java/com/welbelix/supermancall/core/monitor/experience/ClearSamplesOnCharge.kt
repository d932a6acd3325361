/*
 * A charging listener that empties ExperienceLogger.samples whenever it is told charging is true;
 * false does nothing.
 */
package com.welbelix.supermancall.core.monitor.experience

import app.tracking.ExperienceLogger

object ClearSamplesOnCharge : (Boolean) -> Unit {
    override fun invoke(isCharge: Boolean) {
        if (isCharge) {
            // 充电的时候清空采样日志
            ExperienceLogger.samples.clear()
        }
    }
}
