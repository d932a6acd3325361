/*
 * A mutable holder of optional image upload parameters, kept by @Keep through code shrinking.
 * Every field starts as null or -1 until a caller sets it.
 */
package com.ralsavex.module.media.upload.image.entity

import androidx.annotation.Keep

/**
 *
 * 描述：防止类型被混淆
 *
 */
@Keep
open class ImageUploadExtraParam {

    var fileUrl: String? = null
    var multipartFile: ByteArray? = null
    var outputFormat: String? = null
    var path: String? = null
    var sign: String? = null
    var waterMarkMultipartFile: ByteArray? = null

    var widthSize = -1
    var heightSize = -1
    var scale = -1.0
    var outputQuality = -1.0
    var rotate = -1.0

}
