/*
 * After Luban compresses the IMEI photo, uploads the resulting file through TosService, and
 * ImeiUploadListener handles the upload outcome. A null file does nothing.
 */
package app.dorvimex.callback

import com.welbelix.supermancall.core.storage.cloud.TosService
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity
import top.zibin.luban.OnCompressListener
import java.io.File

class ImeiUploadCallback(val activity: DorviMexActivity) : OnCompressListener {
    // 压缩开始前回调，可以在该回调中显示loading图
    override fun onStart() {

    }

    // 压缩成功后调用，返回压缩后的图片文件
    override fun onSuccess(file: File?) {
        if (file != null) {
            val filePath = file.absolutePath
            // The object name is the current time in milliseconds followed by imei.jpg, so uploads
            // made at different milliseconds get distinct names.
            TosService.upload(
                "${System.currentTimeMillis()}imei.jpg",
                filePath, ImeiUploadListener(activity)
            )
        }
    }

    override fun onError(e: Throwable) {
        activity.showShortToast("图片压缩失败")
    }

}
