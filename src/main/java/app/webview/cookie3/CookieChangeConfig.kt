/*
 * Holds the set of cookie names to inspect for changes. It is always empty here, and two configs
 * are equal exactly when those sets are equal.
 */
package app.webview.cookie3

class CookieChangeConfig {
    val inspectingNames = emptySet<String>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieChangeConfig) return false

        if (inspectingNames != other.inspectingNames) return false

        return true
    }

    override fun hashCode(): Int {
        return inspectingNames.hashCode()
    }

    override fun toString(): String {
        return "CookieChangeConfig(inspectingNames=$inspectingNames)"
    }


}
