/*
 * Closed response hierarchy whose only case is the singleton Empty.
 */
package h.d0.d.response

sealed class Response2 {
    object Empty : Response2()
}
