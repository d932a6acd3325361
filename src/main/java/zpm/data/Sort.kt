/*
 * Marker type without members, so two instances are equal only when they are the same object.
 */
package zpm.data

class Sort {
}
