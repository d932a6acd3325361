package h.d0.d.action

/**
 * func:定义所有可能的事件(Event)。
 *
 **/
interface Event
