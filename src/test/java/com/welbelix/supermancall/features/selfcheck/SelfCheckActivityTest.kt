package com.welbelix.supermancall.features.selfcheck

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbelix.supermancall.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class SelfCheckActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.start()
    }

    private fun statuses(activity: SelfCheckActivity) = activity.mState.itemList.map { it.status }

    private fun idleUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The page runs its nine checks on start; a failed row's shortcut opens that setting. */
    @Test
    fun nineChecksRunAndAFailedRowOpensItsSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0)

        val activity = Robolectric.buildActivity(SelfCheckActivity::class.java).setup().get()
        idleUntil { activity.mState.beanLiveData.value!!.checkStatus != 1 }

        val status = statuses(activity)
        assertEquals(listOf(2, 3, 2, 3, 2), listOf(status[3], status[4], status[7], status[6], status[8]))
        val bean = activity.mState.beanLiveData.value!!
        assertEquals(9, bean.okNum + bean.errorNum)
        assertEquals(3, bean.checkStatus)

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_self_check)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(R.id.btGoSetting).performClick()
        // The app also asks for its basic permissions on each foreground: that screen is passed over.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action != null }
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.action)
        assertEquals(app.packageName, opened.getStringExtra("app_package"))
    }

    /** Under half volume fails the ring check; pressing the control mid-run stops it: no later check gets a result. */
    @Test
    fun lowVolumeFailsAndStoppingHaltsTheRun() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * 2 / 5, 0)

        val activity = Robolectric.buildActivity(SelfCheckActivity::class.java).setup().get()
        idleUntil { statuses(activity)[3] == 3 }
        activity.ClickProxy().start()
        assertEquals(-1, activity.mState.beanLiveData.value!!.checkStatus)
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(-1, activity.mState.beanLiveData.value!!.checkStatus)
        assertEquals(listOf(3, -1, -1, -1, -1, -1), statuses(activity).drop(3))
    }
}
