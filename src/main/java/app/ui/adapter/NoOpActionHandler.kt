package app.ui.adapter

/**
 * 该Handler什么事情都不做
 */
object NoOpActionHandler: ActionHandler{
    /**
     * Every action is dropped, so callers always have a handler to call.
     */
    override fun handle(action: Action) {
        // do nothing
    }

}
