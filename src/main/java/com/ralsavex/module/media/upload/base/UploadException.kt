/*
 * An upload error with a code; any cause message is appended after a colon.
 */
package com.ralsavex.module.media.upload.base

open class UploadException(val code: String, message: String, cause: Throwable? = null) :
    Exception(message + if (cause?.message != null) ":${cause.message}" else "", cause) {

}
