/*
 * Holds a request whose Builder fields may be left null. Construction fills the gaps with
 * defaults, so the request always exposes non-null options and usage scene, while limit stays
 * nullable.
 */
package app.media.store.model

import com.ralsavex.module.privacy.permission.UsageScene
import permission.catalog.UsageScenes

class ImageRequest2 private constructor(builder: Builder) {
    /**
     * Only imageOptions has a chaining setter; the other fields are assigned directly.
     */
    class Builder {
        @JvmField
        var imageOptions: ImageOptions? = null
        @JvmField
        var loadOptions: LoadOptions? = null
        @JvmField
        var usageScene: UsageScene? = null
        @JvmField
        var limit: Int? = null

        /**
         * @param imageOptions 配置信息
         */
        fun setImageOptions(imageOptions: ImageOptions): Builder {
            this.imageOptions = imageOptions
            return this
        }

        fun build(): ImageRequest2 {
            return ImageRequest2(this)
        }
    }

    /**
     * A missing imageOptions becomes a fresh all-default ImageOptions. A missing loadOptions gets
     * the same treatment, and usageScene falls back to UsageScenes.ALBUM.
     */
    @JvmField
    val imageOptions: ImageOptions =
        if (builder.imageOptions == null) ImageOptions.Builder().build() else builder.imageOptions!!
    @JvmField
    val loadOptions: LoadOptions =
        if (builder.loadOptions == null) LoadOptions.Builder().build() else builder.loadOptions!!
    @JvmField
    val usageScene: UsageScene =
        if (builder.usageScene == null) UsageScenes.ALBUM else builder.usageScene!!
    @JvmField
    val limit: Int? = builder.limit
}
