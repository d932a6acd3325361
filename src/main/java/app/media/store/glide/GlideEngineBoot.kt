/*
 * Runs as a @Boot config callback: onConfigure assigns a new GlideImageLoader to the shared
 * ImageLoadOptionsFactory.imageLoader, replacing any loader assigned before.
 */
package app.media.store.glide

import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import com.ralsavex.module.core.boot.Boot
import image.loader.ImageLoadOptionsFactory

/**
 * 在模块初始化时创建图片加载引擎并注册到工具类使用
 */
@Boot(name = "MediaStore-Glide图片加载引擎")
class GlideEngineBoot : ConfigCallback {
    override fun onConfigure(config: ModuleConfig) {
        ImageLoadOptionsFactory.imageLoader = GlideImageLoader()
    }
}
