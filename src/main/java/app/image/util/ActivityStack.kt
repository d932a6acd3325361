/*
 * Keeps a shared list of activities and finishes every entry after the first MainActivity or
 * HomeActivity in the list, except the last one.
 */
package app.image.util

import android.app.Activity
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.main.MainActivity

object ActivityStack {

    var activities: MutableList<Activity> = ArrayList()
    fun finishOtherActivities() {
        val iterator = activities.iterator()
        var needFinish = false
        while (iterator.hasNext()) {
            val activity = iterator.next()
            // The final entry is never finished, so [Main, A, B, C] finishes A and B and keeps
            // Main and C.
            if (!iterator.hasNext()) break
            if (needFinish) {
                activity.finish()
                iterator.remove()
            }
            if (activity is MainActivity ||
                activity is HomeActivity
            ) {
                needFinish = true
            }
        }
    }
}
