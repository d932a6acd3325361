package webview.container.bridge

import app.webview.ability2.BaseAbility
import java.lang.reflect.Method

/**
 * 桥方法包装
 *
 * @property owner 方法所在能力
 * @property method 桥方法
 * @property alias 方法别名
 * @property param 方法的参数
 *
 * @see app.webview.ability2.BaseAbility
 */
data class AbilityMethodWrapper constructor(
    val owner: BaseAbility,
    val method: Method,
    val alias: String?,
    val param: Class<*>
)
