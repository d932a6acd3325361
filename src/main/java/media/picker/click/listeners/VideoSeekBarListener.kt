/*
 * Seeks the preview video when the user lets go of the seek bar, treating its progress as a
 * percentage of the duration, and updates the current-time label.
 */
package media.picker.click.listeners

import android.widget.SeekBar
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.PreviewVideoDetailFragment
import java.util.Locale

class VideoSeekBarListener(private val fragment: PreviewVideoDetailFragment): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // do nothing
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // do nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Uses the player's duration first, then the file's; if neither is available, the seek is
        // skipped.
        val max = fragment.player?.duration
            ?: (fragment.videoFile?.duration ?: return)
        val current = max * seekBar.progress / 100
        fragment.player?.seekTo(current)
        fragment.binding?.currentTimeText?.run {
            // Rounds milliseconds half-up to seconds, then splits them into mm:ss; for example,
            // 61500 ms gives 62 s, shown as 01:02.
            val second = current / 1000 + if (current % 1000 >= 500) {
                1
            } else {
                0
            }
            val minute = second / 60
            val secondInMinute = second - minute * 60
            text = String.format(Locale.CHINESE, "%02d:%02d", minute, secondInMinute)
        }
    }

}
