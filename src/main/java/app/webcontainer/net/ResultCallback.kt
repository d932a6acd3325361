package app.webcontainer.net

/**
 * 访问接口回调
 * @param T 接口数据模型类型
 */
abstract class ResultCallback<T> {
    /**
     * 响应成功
     * @param response 返回响应结果
     */
    abstract fun onSuccess(response: T)

    /**
     * 响应失败
     * @param e 异常信息
     */
    abstract fun onError(e: Exception?)
}
