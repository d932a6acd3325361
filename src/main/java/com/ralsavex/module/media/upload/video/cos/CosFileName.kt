/*
 * Holds a generated upload name, stored without any file extension.
 */
package com.ralsavex.module.media.upload.video.cos

import androidx.annotation.Keep

@Keep
class CosFileName {
    /**
     * 生成的文件名称，不带后缀名
     */
    var fileName: String? = null
}
