/*
 * Callback interface through which a selected integer index is reported.
 */
package app.selfcheck.ui.actions

interface IndexCallback {

    fun onIndexSelected(index: Int)
}
