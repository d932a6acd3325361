/*
 * Holds one shared Dialog reference, null until some code assigns it.
 */
package app.zpm.heat.ui

import android.app.Dialog

object DialogHolder {
    var currentDialog: Dialog? = null
}
