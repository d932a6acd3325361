package app.calllog

/**
 * One shared holder for the whole process. Every field starts null.
 */
object CallLogCache {
    @JvmField
    var phone: String? = null
    @JvmField
    var date: Long? = null
    @JvmField
    var dateStr: String? = null
    @JvmField
    var type: Int? = null
    @JvmField
    var callType: Int? = null
    @JvmField
    var lastTime: Long? = null
}
