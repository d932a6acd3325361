/*
 * Wraps a replaceable Point giving a kit view's location.
 */
package app.welsatix.kitview

import android.graphics.Point

class KitLocation(locationPoint: Point) {
    var location: Point = locationPoint
}
