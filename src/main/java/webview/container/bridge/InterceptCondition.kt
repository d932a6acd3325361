/*
 * Contract an implementer uses to decide whether interception should happen.
 */
package webview.container.bridge

/**
 *  定制是否拦截的条件的接口
 */
interface InterceptCondition {

    fun shouldIntercept():Boolean
}
