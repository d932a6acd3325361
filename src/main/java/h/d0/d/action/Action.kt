package h.d0.d.action

/**
 * func:定义所有可能的操作行为(Action)。
 *
 **/

interface Action
