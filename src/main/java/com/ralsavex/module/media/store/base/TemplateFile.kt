package com.ralsavex.module.media.store.base

import android.net.Uri

import androidx.annotation.RestrictTo

/**
 * 模板文件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class TemplateFile(
    val templateId: String,
    val imageFile: MediaFile? = null,
    val realImg: String? = null,
    val md5: String? = null
) : MediaFile(
    imageFile?.mimeType ?: "",
    imageFile?.uri ?: realImg?.let { Uri.parse(it) } ?: Uri.EMPTY,
    imageFile?.sizeInBytes ?: 0,
    imageFile?.createTime ?: 0,
    imageFile?.fromCamera ?: false
)
