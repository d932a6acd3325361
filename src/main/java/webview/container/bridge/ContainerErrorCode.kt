/*
 * Result codes for bridge calls, in external and internal kinds.
 */
package webview.container.bridge

import com.ralsavex.module.webview.container.WebContainer

/**
 *@desc : webContainerBridge结果状态码
 */
sealed class ContainerErrorCode(val code: Int) {

    class ExternalCode internal constructor(code: Int) : ContainerErrorCode(code)
    class InternalCode(code: Int) : ContainerErrorCode(code) {
        init {
            // Once WebContainer is initialized, InternalCode(-1500) or InternalCode(1500) throws;
            // the ends count too, so 1000 and -2000 are rejected.
            if ((code in -2000..-1000 || code in 1000..2000) && WebContainer.isInitialized) {
                throw IllegalArgumentException("[-2000, -1000] 与 [1000, 2000] 为内部字段禁止使用")
            }
        }
    }
}
