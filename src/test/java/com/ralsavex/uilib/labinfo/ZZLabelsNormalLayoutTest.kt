package com.ralsavex.uilib.labinfo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZZLabelsNormalLayoutTest {

    @Test
    fun labelsThatFitStayShownAndTheOneThatOverflowsIsHidden() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = ZZLabelsNormalLayout(activity)
        val labels = List(3) { View(activity) }
        labels.forEach { row.addView(it, 100, 20) }
        val gap = row.labelsGap
        // Room for two labels and their gaps, not for the third.
        activity.setContentView(row, FrameLayout.LayoutParams(2 * (100 + gap) + 50, 40))
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), labels.map { it.visibility })
    }
}
