/*
 * Marker type without members, so instances compare by identity only.
 */
package zpm.data

class Section
