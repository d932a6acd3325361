/*
 * A data-free MapState singleton, matched by identity rather than by fields.
 */
package app.location.adapter

object Hidden : MapState()
