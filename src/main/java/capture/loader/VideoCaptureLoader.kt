/*
 * Loads a video capture fragment class by name on first use of the object; if the lookup throws,
 * it prints the trace and the field stays null.
 */
package capture.loader

import com.ralsavex.base.page.BaseFragment

object VideoCaptureLoader {
    @JvmField
    val videoCaptureFragmentClass: Class<out BaseFragment>? = try {
        Class.forName("com.ralsavex.module.media.store.videocapture.txcloud.VideoCaptureFragment") as Class<out BaseFragment>
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
