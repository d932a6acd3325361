package app.ui.arch.adapter

/**
 * What holds a list's state for MultipleModelAdapter (a MultipleStateViewModel).
 */
interface StateHolder
