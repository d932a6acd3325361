/*
 * Gives cookie entries a common shape: a URL plus two string maps, attr and data, which both
 * cookie data classes implement.
 */
package app.webview.cookie4

interface CookieUrlData {
    val url: String
    val attr: Map<String, String>
    val data: Map<String, String>
}
