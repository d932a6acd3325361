/*
 * Mutable holder for a load's outcome, its retry count and an in-progress flag.
 */
package app.loadstate

class LoadState(
    var success: Boolean,
    var retryCount: Int,
    var loading: Boolean
)
