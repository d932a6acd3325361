/*
 * Holds process-wide state: the Application and a mutable screen-size Point.
 */
package app.welsatix.entry

import android.app.Application
import android.graphics.Point

object KitGlobals {

    @Volatile
    public var application: Application? = null

    /**
     * 屏幕尺寸
     */
    @JvmField val screenSize = Point()
}
