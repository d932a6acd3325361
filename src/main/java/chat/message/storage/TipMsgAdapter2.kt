/*
 * Base for adapters that register a TimedMsg subtype with a MultipleModelAdapter. The class's
 * simple name becomes messageTypeName, the registry key.
 */
package chat.message.storage

import app.chat.message.model.TimedMsg
import com.ralsavex.architectrue.adapter.MultipleModelAdapter

abstract class TipMsgAdapter2<T : TimedMsg> {

    val messageClass: Class<T>
    val messageTypeName: String

    constructor(clazz: Class<T>) {
        // 默认使用类的名称作为 Type 标识
        messageClass = clazz
        messageTypeName = clazz.simpleName
    }

    abstract fun register(adapter: MultipleModelAdapter)

}
