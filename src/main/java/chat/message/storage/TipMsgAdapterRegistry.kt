/*
 * Keeps adapters keyed by messageTypeName and resolves a message to an adapter whose messageClass
 * accepts it. Results are cached by the message's runtime class.
 */
package chat.message.storage

import app.chat.message.model.TimedMsg
import kotlin.reflect.KClass

/**
 * 工厂管理器：维护 Type 到 TipMsgAdapter 的映射关系
 */
object TipMsgAdapterRegistry {

    // 用于 Type 查找的注册表
    val adapters = HashMap<String, TipMsgAdapter2<out TimedMsg>>()

    // 用于 Class 查找的缓存，避免频繁遍历 Adapter
    private val adaptersByClass = HashMap<KClass<out TimedMsg>, TipMsgAdapter2<out TimedMsg>>()

    fun registerAdapter(tipMsgAdapter: TipMsgAdapter2<out TimedMsg>) {
        adapters[tipMsgAdapter.messageTypeName] = tipMsgAdapter
        // A new adapter could change which one a class resolves to, so the cache is dropped.
        adaptersByClass.clear()
    }

    /**
     * Adapters are scanned only on a cache miss. HashMap order is unspecified, so when several
     * adapters accept a message the chosen one is not fixed.
     */
    fun findAdapter(msg: TimedMsg): TipMsgAdapter2<out TimedMsg>? {
        // 从class缓存表中查找Adapter
        adaptersByClass[msg::class]?.let { return it }

        // 缓存中没有，遍历所有Adapter查找
        val adapter = adapters.values.firstOrNull { it.messageClass.isInstance(msg) }

        // Only hits are cached, so a message with no adapter is scanned again on every call.
        if (adapter != null) {
            adaptersByClass[msg::class] = adapter
        }

        return adapter
    }
}
