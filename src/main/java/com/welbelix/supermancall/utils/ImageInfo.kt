package com.welbelix.supermancall.utils

/** What ImageInfoLoader reads of a local image (null: unknown); answered to the page as imageInfo. */
data class ImageInfo(
    val dateModified: Long?,
    val dateTaken: Long?,
    val isScreenshot: Boolean?
)
