/*
 * Serves three web bridge calls that read, write and delete key/value strings through
 * WebLocalStorage.storageClient. Each call launches a coroutine on the IO dispatcher in this
 * class's own scope, works on the store, then switches to the main thread to answer with code 0 or
 * -1. Writes and removals also notify WebLocalStorage, and reads refresh the item's last use time.
 * Detaching cancels the scope, so calls still running then may never respond.
 */
package com.ralsavex.module.web_local_storage

import androidx.annotation.Keep
import app.web.storage.WebLocalStorageItemEntity
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

@AbilityGroupForWeb
class WebLocalStorageAbility : WebContainerAbility(), CoroutineScope {

    /**
     * CoroutineScope() adds a Job when none is given, so cancel() in onDetach stops every request
     * coroutine started here.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * web端调用时传入的参数
     */
    @Keep
    class Item(
        /**
         * 需要获取属性的名
         */
        @AbilityRequiredFiled
        val key: String,
        /**
         * 需要设置属性值时，需要传
         */
        val value: String?,
    ) : WebInvokeParam()

    override fun onDetach() {
        super.onDetach()
        cancel()
    }

    @AbilityMethodForWeb(param = Item::class)
    fun getNativeStorageItem(req: WebViewJsRequest<Item>) {
        launch(Dispatchers.IO) {
            var webStorageItem: WebLocalStorageItemEntity? = null
            val key = req.data.key
            try {
                (WebLocalStorage.storageClient)
                    ?.findByKey(key)
                    ?.let {
                        // The re-inserted entity keeps the row's id, key and value and differs
                        // only in lastUseTime.
                        webStorageItem = it
                        // 更新时间
                        WebLocalStorage.storageClient?.insert(
                            WebLocalStorageItemEntity(
                                it.id,
                                it.key,
                                it.value,
                                System.currentTimeMillis(),
                            )
                        )
                    }
            } catch (_: Throwable) {
                // Any failure, even a failed time refresh after a successful find, is reported to
                // the page as a missing key.
                webStorageItem = null
            }
            val extra = mapOf(
                "key" to key,
                "value" to webStorageItem?.value,
            )
            withContext(Dispatchers.Main) {
                // A null storageClient, an absent key and an exception all reach -1 here; extra
                // still carries the key with a null value.
                if (webStorageItem == null) {
                    req.respondWithCode(-1, "key不存在", extra)
                } else {
                    req.respondWithCode(0, null, extra)
                }
            }
        }
    }

    @AbilityMethodForWeb(param = Item::class)
    fun removeNativeStorageItem(req: WebViewJsRequest<Item>) {
        launch(Dispatchers.IO) {
            val key = req.data.key
            try {
                // A null storageClient skips the delete but still notifies removal; errors are
                // swallowed and the page always gets 0.
                WebLocalStorage.storageClient?.deleteByKey(key)
                WebLocalStorage.notifyDataRemoved(key)
            } catch (_: Throwable) {
            }
            withContext(Dispatchers.Main) {
                req.respondWithCode(0, null, null)
            }
        }
    }

    @AbilityMethodForWeb(param = Item::class)
    fun setNativeStorageItem(req: WebViewJsRequest<Item>) {
        launch(Dispatchers.IO) {
            val key = req.data.key
            val value = req.data.value
            var isSaved = false
            try {
                // id is 0L, not an existing row's id; a null storageClient skips the insert
                // without throwing.
                WebLocalStorage.storageClient?.insert(
                    WebLocalStorageItemEntity(
                        id = 0L,
                        key = key,
                        value = value,
                        lastUseTime = System.currentTimeMillis(),
                    )
                )
                WebLocalStorage.notifyDataSet(key, value)
                // Reached only when the insert and notifyDataSet both return without throwing.
                isSaved = true
            } catch (_: Throwable) {
            }
            withContext(Dispatchers.Main) {
                req.respondWithCode(if (isSaved) 0 else -1, null, null)
            }
        }
    }

    /**
     * launch and cancel() in this class both use scope's context, so they act on the same Job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
