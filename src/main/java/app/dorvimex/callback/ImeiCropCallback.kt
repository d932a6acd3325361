/*
 * Handles Luban compression results for the IMEI photo. On success it decodes the compressed file,
 * cuts a centred horizontal strip and passes it to the activity's saveBitmap. A null file is
 * ignored, and compression errors show a toast.
 */
package app.dorvimex.callback

import android.graphics.Bitmap
import android.graphics.Rect
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity
import top.zibin.luban.OnCompressListener
import java.io.File
import kotlin.math.min

class ImeiCropCallback(val activity: DorviMexActivity) : OnCompressListener {
    // 压缩开始前回调，可以在该回调中显示loading图
    override fun onStart() {

    }

    // 压缩成功后调用，返回压缩后的图片文件
    override fun onSuccess(file: File?) {
        if (file != null) {
            val path = file.absolutePath
            try {
                val srcBitmap = NBSBitmapFactoryInstrumentation.decodeFile(path)
                val width = srcBitmap.width
                val height = srcBitmap.height

                val cropRect = Rect()
                // 裁剪框宽度取宽和高最小值的0.8倍，高度为宽度的三分之一，居中
                val boxLength = (min(width, height) * 0.8f).toInt()
                // Example: for a 1000x2000 image, boxLength is 800 and the strip height is 800/3 =
                // 266. So left=100, top=(2000-266)/2=867, right=900 and bottom=1133. The strip
                // always lies inside the image.
                cropRect.left = (width - boxLength) / 2
                cropRect.top = (height - boxLength / 3) / 2
                cropRect.right = cropRect.left + boxLength
                cropRect.bottom = cropRect.top + boxLength / 3

                val bitmap =
                    Bitmap.createBitmap(
                        srcBitmap,
                        cropRect.left,
                        cropRect.top,
                        cropRect.right - cropRect.left,
                        cropRect.bottom - cropRect.top
                    )

                // Only the cropped strip reaches the activity; the decoded source bitmap is not
                // passed on.
                activity.saveBitmap(bitmap)
            } catch (e: Exception) {
                // Any exception from decoding or cropping is only printed, so saveBitmap is not
                // called and the user sees nothing.
                e.printStackTrace()
            }
        }
    }

    override fun onError(e: Throwable) {
        activity.showShortToast("图片压缩失败")
    }
}
