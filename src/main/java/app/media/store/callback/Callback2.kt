package app.media.store.callback

import androidx.annotation.RestrictTo

/**
 * Result callback with a result code, optional data and an extra value.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface Callback2<T, R> {
    /**
     * @param result Result code.
     * @param data   Returned data, may be null.
     * @param earlyTimeoutData Extra value passed along with the result.
     */
    fun onResult(result: Int, data: T?, earlyTimeoutData: R)
}
