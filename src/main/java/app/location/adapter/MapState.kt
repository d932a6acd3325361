/*
 * Sealed, so its subclasses stay in this module and package and `when` over MapState can be
 * exhaustive.
 */
package app.location.adapter

sealed class MapState
