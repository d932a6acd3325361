/*
 * Turns the picture selector's chosen media into content Uris and hands them to the WebView
 * file-chooser callback. A cancel or a null selection sends null.
 */
package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import androidx.core.content.FileProvider
import com.luck.picture.lib.entity.LocalMedia
import com.welbelix.supermancall.core.App
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File

class FileChooserCallback(
    val filePathCallback: ValueCallback<Array<Uri>>?,
    val chromeClient: WebChromeClientImpl
) : OnResultCallbackListener<LocalMedia> {

    override fun onCancel() {
        filePathCallback?.onReceiveValue(null)
    }

    /**
     * A non-null but empty selection sends an empty array. A media item whose Uri cannot be made
     * is skipped, so the array can be shorter than the selection.
     */
    override fun onResult(selectedList: MutableList<LocalMedia>?) {
        if (selectedList != null) {
            val uriList = mutableListOf<Uri>()
            for (media in selectedList) {
                val uri = media?.path?.let { path ->
                    if (path.startsWith("content:", true)) {
                        Uri.parse(path)
                    } else {
                        try {
                            // A plain file path must lie under a path exposed by the FileProvider
                            // registered with the authority packageName + ".imageFileprovider".
                            // Otherwise getUriForFile throws, and the catch below drops that item.
                            FileProvider.getUriForFile(
                                App.appContext,
                                "${App.appContext.packageName}.imageFileprovider",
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
