package com.ralsavex.uilib.crouton

import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralsavex.uilib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ZZCustomToastV2Test {

    @Test
    fun aToastMadeWhileThePageIsInFrontShowsItsMessageCentredForItsDuration() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ZZCustomToastV2.make(page, "加载失败", 3500, 5).show()
        shadowOf(Looper.getMainLooper()).idle()

        val toast = ShadowToast.getLatestToast()
        assertEquals("加载失败", toast.view!!.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals(Gravity.CENTER, toast.gravity)
        assertEquals(3500, toast.duration)
    }
}
