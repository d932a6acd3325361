/*
 * Holds the default bridge error code, an ExternalCode of -1001.
 */
package webview.container.bridge

object ContainerErrors {
    /**
     * 默认使用的错误码
     */
    val DEFAULT_ERROR: ContainerErrorCode = ContainerErrorCode.ExternalCode(-1001)
}
