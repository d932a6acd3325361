/*
 * Declares read access to the four integer edges of a rectangle.
 */
package app.ui.adapter.bounds

interface Bounds {
    fun getLeft(): Int
    fun getTop(): Int
    fun getRight(): Int
    fun getBottom(): Int
}
