/*
 * Opens a native image preview screen from a web-bridge call that carries a list of image strings
 * and a starting index. The serialized request is first traced through the Lego client. Both
 * values are then put into an Intent for PreviewImgActivity, and the web side is answered with
 * code 0.
 */
package app.web.ability

import android.content.Intent
import com.welbelix.supermancall.features.previewimg.PreviewImgActivity
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class PreviewImgAbility : WebContainerAbility() {

    companion object {
        private const val TAG = "PreViewImgAbility"
    }

    @AbilityMethodForWeb(param = PreviewImgParam::class)
    fun up_previewImg(req: WebViewJsRequest<PreviewImgParam>) {
        val json = req.param.toString()
        val dataMap = HashMap<String, String>()
        // Any tracing failure is caught and printed, so the preview still opens.
        try {
            dataMap["data"] = json
            dataMap["description"] = "H5能力: 跳转原生预览图片页面"
            LegoInitializer.instance.client?.trace("LegacyLegoTrace", "up_previewImg", null, dataMap)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        val imgList: ArrayList<String> = req.param.list
        val index: Int = req.param.index

        val intent = Intent(hostActivity, PreviewImgActivity::class.java).apply {
            // The starting index goes under key_img_list_show and the image list under
            // key_img_list.
            putExtra("key_img_list_show", index)
            putStringArrayListExtra("key_img_list", imgList)
        }
        // When hostActivity is null nothing is started, but the success response below is still
        // sent.
        hostActivity?.startActivity(intent)
        req.respondWithCode(0, "success", null)
    }

    /**
     * Both fields carry the required-field annotation, so each request is expected to supply a
     * list and an index.
     */
    class PreviewImgParam(
        @AbilityRequiredFiled val list: ArrayList<String>,
        @AbilityRequiredFiled val index: Int,
    ) : WebInvokeParam()
}
