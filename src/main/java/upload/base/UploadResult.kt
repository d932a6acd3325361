/*
 * Base upload result holding only the remote url; subclasses add fields.
 */
package upload.base

open class UploadResult(val url: String)
