package app.ui.adapter

/**
 * item view 监听到Action事件之后的事件处理器
 */
fun interface ActionHandler {
    /**
     * This is called with the actions that item views raise.
     */
    fun handle(action: Action)
}
