/*
 * A data-free MapState case; the object keeps a single shared instance.
 */
package app.location.adapter

object Dismiss : MapState()
