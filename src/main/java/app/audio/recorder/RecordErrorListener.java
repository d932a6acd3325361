/*
 * Reacts to a MediaRecorder error by first stopping the shared AudioRecorder recording. It then
 * passes the same recorder, what and extra codes to AudioRecorder.errorListener, if one is set.
 */
package app.audio.recorder;

import android.media.MediaRecorder;

public final class RecordErrorListener implements MediaRecorder.OnErrorListener {
    public static final RecordErrorListener INSTANCE = new RecordErrorListener();

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        AudioRecorder.instance.stopRecording();
        AudioRecorder.OnRecordErrorListener errorListener = AudioRecorder.errorListener;
        if (errorListener != null) {
            errorListener.onError(mr, what, extra);
        }
    }
}
