/*
 * Holds a list value and an install time, both nullable strings.
 */
package com.ralsavex.module.privacy.information

import androidx.annotation.Keep

@Keep
class ZZAppListVo {
    var list: String? = null
    var installTime: String? = null
}
