package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import androidx.core.content.FileProvider
import com.luck.picture.lib.entity.LocalMedia
import com.welbelix.supermancall.core.App
import h.n.a.m0
import h.r.a.a.q0.l_2
import java.io.File

class FileChooserCallback(
    val filePathCallback: ValueCallback<Array<Uri>>?,
    val chromeClient: WebChromeClientImpl
) : l_2<LocalMedia> {

    override fun onCancel() {
        filePathCallback?.onReceiveValue(null)
    }

    override fun onResult(selectedList: java.util.ArrayList<LocalMedia>?) {
        if (selectedList != null) {
            val uriList = mutableListOf<Uri>()
            for (media in selectedList) {
                val uri = media?.path?.let { path ->
                    if (path.startsWith("content:", true)) {
                        Uri.parse(path)
                    } else {
                        try {
                            FileProvider.getUriForFile(
                                App.appContext,
                                "${m0.i().packageName}.imageFileprovider",
                                File(path)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                }
                uri?.let {
                    uriList.add(it)
                }
            }
            filePathCallback?.onReceiveValue(uriList.toTypedArray())
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    }
}
