/*
 * Holds, for each JS bridge class, a mutable list of the ability classes registered under it.
 */
package app.webview.ability2

import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import kotlin.reflect.KClass

class AbilityClassRegistry {
    val bridgeAbilities: MutableMap<KClass<out AbsJsBridge>, MutableList<Class<out BaseAbility>>> =
        hashMapOf()
}
