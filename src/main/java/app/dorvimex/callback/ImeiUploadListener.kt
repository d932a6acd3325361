/*
 * Reacts to the TosService upload of the IMEI photo. On success it logs the returned url, sends a
 * trace event, then sends a GET request to the OCR recognition endpoint with that url. The result
 * is delivered into activity.mState.repository.names through the repository callback chain. On
 * failure it shows a toast with the throwable's message.
 */
package app.dorvimex.callback

import app.viewmodel.LiveDataResultCallback
import app.util3.AppUtils
import app.lego.client.LegoInitializer
import app.log.AppLog
import com.welbelix.supermancall.core.storage.cloud.TosService
import com.welbelix.supermancall.data.repository.DataRepository
import com.welbelix.supermancall.data.repository.DataRepositoryCallback
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity

class ImeiUploadListener(val activity: DorviMexActivity) : TosService.UploadListener {

    override fun onUploadSuccess(fileName: String, url: String) {
        AppLog.info("图片地址：$url")
        // 获取ViewModel实例和状态变量
        val viewModel = activity.mState.repository

        // 获取数据仓库实例
        val repo = DataRepository.instance

        // 获取LiveData实例并创建callback
        val liveData = viewModel.names
        // The callback is bound to the names LiveData, which is where the recognition result is
        // posted.
        val callback = LiveDataResultCallback(liveData)

        // 发送日志
        val map = HashMap<String, String>()
        // Any failure while tracing is caught and printed, so it cannot stop the recognition
        // request below.
        try {
            map["data"] = ""
            map["description"] = "网络请求: imei识别"
            // When LegoInitializer.client is null, the trace is skipped.
            LegoInitializer.client?.trace(
                "LegacyLegoTrace",
                "net_recognizeIMEI",
                null,
                map
            )
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        val params = hashMapOf<String, String>(
            "url" to url
        )
        val builder = AppUtils.createGetRequest()
        builder.putUrlName("jqma")
        builder.url = "/zzopen/c2b_offline_quality/getPicOcrRecognition"
        // The uploaded image URL goes as the url parameter (HttpRequest's headers map is the query).
        builder.addHeaders(params)
        // The result reaches the ViewModel's names through DataRepositoryCallback wrapping
        // LiveDataResultCallback.
        builder.build().execute(DataRepositoryCallback(repo, callback))
    }

    override fun onUploadFailure(fileName: String, t: Throwable) {
        val msg = "图片上传失败+${t.message}"
        activity.showShortToast(msg)
    }
}
