/*
 * Marker interface with no members, for types used as payloads.
 */
package h.d0.d.model

interface Payload {
}
