/*
 * Sealed UI state: three data-free singletons plus Success holding typed data; covariant T lets
 * the Nothing states fit any ViewState.
 */
package app.ui.adapter

sealed class ViewState<out T> {
    object Idle : ViewState<Nothing>()
    object Loading : ViewState<Nothing>()
    object Empty : ViewState<Nothing>()
    data class Success<T>(val data: T) : ViewState<T>()
}
