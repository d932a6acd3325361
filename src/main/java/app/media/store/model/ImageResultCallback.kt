package app.media.store.model

/**
 * 图片结果回调
 */
interface ImageResultCallback {
    /**
     * 选择完成回调
     * @param result 结果
     */
    fun onSelected(result: MediaResult)

    /**
     * 取消回调
     */
    fun onCancel()
}
