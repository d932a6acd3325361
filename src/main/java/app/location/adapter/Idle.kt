/*
 * Another data-free MapState singleton; every reference points to one instance.
 */
package app.location.adapter

object Idle : MapState()
