/*
 * Optional per-side paddings; createTextView turns each null side into 0.
 */
package ui.layout

class Padding(
	val start: Float?,
	val top: Float?,
	val end: Float?,
	val bottom: Float?,
)
