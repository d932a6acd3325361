/*
 * Host contract that extends the deprecated LegacyWebContainerHost without adding members.
 */
package app.webview.container.listeners

interface WebContainerHost : LegacyWebContainerHost {
}
