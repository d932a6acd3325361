/*
 * Exposes first and last positions, item count and offset as read-only values.
 */
package h.d0.d.action.position

interface PositionInfo {
    val firstPosition: Int
    val lastPosition: Int
    val itemCount: Int
    val offset: Int
}
