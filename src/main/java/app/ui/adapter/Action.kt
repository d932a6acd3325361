package app.ui.adapter

/**
 * item view 触发的事件标志
 */
interface Action
