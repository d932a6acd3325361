/*
 * Defines bit-flag constants for the kinds of media that may be selected. The IntDef annotation
 * lets lint check Int values against these constants at compile time.
 */
package com.ralsavex.module.media.store.base

import androidx.annotation.IntDef
import androidx.annotation.RestrictTo
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 多媒体类型
 * [INVALID] 无效的
 * [IMAGE]  图片（包括gif）
 * [IMAGE_ONLY_GIF]  只有gif的图片
 * [IMAGE_EXCLUDE_GIF] 不包括gif的图片
 * [VIDEO] 视频
 */
@Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.TYPE_PARAMETER,
        AnnotationTarget.TYPE
)
@IntDef(
        MediaType.INVALID,
        MediaType.VIDEO,
        MediaType.IMAGE_ONLY_GIF,
        MediaType.IMAGE_EXCLUDE_GIF,
        MediaType.IMAGE,
        MediaType.VIDEO_AND_IMAGE_ONLY_GIF,
        MediaType.VIDEO_AND_IMAGE_EXCLUDE_GIF,
        MediaType.VIDEO_AND_IMAGE
)
/**
 * With SOURCE retention the annotation serves only static checks and is absent at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
annotation class MediaType {
    companion object {
        /**
         * Each base value is one bit, so values combine with or and are tested with and. IMAGE is
         * 0x4 or 0x8, which gives 0xC. VIDEO_AND_IMAGE is 0x2 or 0xC, which gives 0xE.
         */
        const val INVALID = 0X0001
        const val VIDEO = 0X0002
        const val IMAGE_ONLY_GIF = 0X0008
        const val IMAGE_EXCLUDE_GIF = 0X0004
        const val IMAGE = IMAGE_EXCLUDE_GIF or IMAGE_ONLY_GIF
        const val VIDEO_AND_IMAGE_ONLY_GIF = VIDEO or IMAGE_ONLY_GIF
        const val VIDEO_AND_IMAGE_EXCLUDE_GIF = VIDEO or IMAGE_EXCLUDE_GIF
        const val VIDEO_AND_IMAGE = VIDEO or IMAGE
    }
}
