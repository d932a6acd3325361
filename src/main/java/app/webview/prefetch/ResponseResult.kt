package app.webview.prefetch

/**
 * 请求结果，
 * [code]为状态码；[message]为说明信息；
 * [headers]为响应头；[body]为响应体；
 */
class ResponseResult(
    val code: Int,
    val message: String?,
    val headers: Map<String, String>?,
    val body: String?
)
