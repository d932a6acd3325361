/*
 * Declares an empty deprecated class. The annotation points callers to AllowAllStrategy.
 */
package app.webview.whitelist

@Deprecated("use AllowAllStrategy instead")
class AllowAllStrategyLegacy
