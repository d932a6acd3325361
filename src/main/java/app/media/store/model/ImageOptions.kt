/*
 * Holds immutable picker settings copied once from a mutable Builder: callers set Builder fields,
 * then build() copies them into final fields, correcting only selectedIndex on the way.
 */
package app.media.store.model

import com.ralsavex.module.media.store.base.EditOptions
import com.ralsavex.module.media.store.base.TemplateModel

class ImageOptions private constructor(builder: Builder) {
    @JvmField
    val supportAlbum: Boolean = builder.supportAlbum
    @JvmField
    val supportCapture: Boolean = builder.supportCapture
    @JvmField
    val maxSelectedCount: Int = builder.maxSelectedCount
    @JvmField
    val supportEdit: Boolean = builder.supportEdit
    @JvmField
    val supportEditBrush: Boolean = builder.supportEditBrush
    @JvmField
    val previewRatioType: Int = builder.previewRatioType
    @JvmField
    val isOpenGestureZoom: Boolean = builder.isOpenGestureZoom
    @JvmField
    val templates: List<TemplateModel>? = builder.templates
    /**
     * This must stay below templates, because initializers run in declaration order. Out-of-range
     * values fall back to 0, but -1 is kept. With 3 templates, 5 becomes 0 and -1 stays -1. With
     * null templates the size counts as 0, so 2 becomes 0 while -1 still stays.
     */
    @JvmField
    val selectedIndex: Int =
        if (builder.selectedIndex < -1 || builder.selectedIndex >= (templates?.size ?: 0)) 0 else builder.selectedIndex
    @JvmField
    val autoPopUp: Boolean = builder.autoPopUp
    @JvmField
    val headerType: Int = builder.headerType
    @JvmField
    val editOptions: EditOptions? = builder.editOptions
    @JvmField
    val description: String? = builder.description

    class Builder {
        @JvmField
        var supportAlbum = true
        @JvmField
        var supportCapture = true
        @JvmField
        var maxSelectedCount = 12
        @JvmField
        var supportEdit = true
        @JvmField
        var supportEditBrush = false
        @JvmField
        var previewRatioType = 2
        @JvmField
        var isOpenGestureZoom = true
        @JvmField
        var templates: List<TemplateModel>? = null
        @JvmField
        var selectedIndex = 0

        /**
         * 自动弹出开关 默认为false
         */
        @JvmField
        var autoPopUp = false

        @JvmField
        var headerType = 0
        @JvmField
        var editOptions: EditOptions? = null

        /**
         * 描述文字
         */
        @JvmField
        var description: String? = ""

        /**
         * Each call makes a new ImageOptions, so reassigning Builder fields afterwards does not
         * change options already built.
         */
        fun build(): ImageOptions {
            return ImageOptions(this)
        }
    }
}
