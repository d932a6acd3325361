/*
 * Wraps a COS client or service failure as an upload error; the client exception, if present,
 * becomes the cause, otherwise the service one.
 */
package com.ralsavex.module.media.upload.video.cos

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.ralsavex.module.media.upload.base.UploadException

class CosUploadException(
    code: String,
    message: String,
    val clientException: CosXmlClientException? = null,
    val serviceException: CosXmlServiceException? = null,
) : UploadException(code, message, clientException ?: serviceException)
