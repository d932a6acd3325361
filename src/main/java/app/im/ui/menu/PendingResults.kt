@file:JvmName("PendingResults")

package app.im.ui.menu

import kotlinx.coroutines.CompletableDeferred

/**
 * Completes a menu entry's pending pick with the picked value. Java can't build a kotlin.Result
 * itself, so the activity-result callbacks hand the value over here. False when it was already
 * completed.
 */
fun <T> succeed(pending: CompletableDeferred<Result<T>>, value: T): Boolean =
    pending.complete(Result.success(value))

/**
 * Completes a menu entry's pending pick with a failure carrying [message].
 */
fun <T> fail(message: String, pending: CompletableDeferred<Result<T>>): Boolean =
    pending.complete(Result.failure(Exception(message)))
