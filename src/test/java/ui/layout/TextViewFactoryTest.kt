package ui.layout

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextViewFactoryTest {
    /** The click listener, background, single line and ellipsize a caller passes reach the view. */
    @Test
    fun theGivenClickListenerAndStylingAreApplied() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var clicks = 0
        val background = ColorDrawable(Color.RED)
        val view = activity.createTextView("label", Color.BLACK, drawable = background, clickListener = { clicks++ },
            singleLine = 1, ellipsize = TextUtils.TruncateAt.END)
        view.performClick()
        assertEquals(1, clicks)
        assertSame(background, view.background)
        assertEquals(1, view.maxLines)
        assertTrue(view.isSingleLine)
        assertEquals(TextUtils.TruncateAt.END, view.ellipsize)
    }
}
