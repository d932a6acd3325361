/*
 * Abstracts redraw requests so SelectionState can hold adapters without knowing their types.
 */
package app.selector.ui

interface Refreshable {
    fun refresh()
}
