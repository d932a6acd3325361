package app.audio.recorder

import android.media.MediaRecorder

/**
 * The microphone: records AAC audio into an MPEG-4 file. A recorder error stops the recording and
 * is then handed to [errorListener].
 */
class AudioRecorder private constructor() {

    private var recorder: MediaRecorder? = null

    fun startRecording(filePath: String) {
        stopRecording()
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(filePath)
            mediaRecorder.setOnErrorListener(RecordErrorListener.INSTANCE)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            throw e
        }
        recorder = mediaRecorder
    }

    fun stopRecording() {
        val mediaRecorder = recorder ?: return
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop throws when nothing was recorded; the file is then empty.
            e.printStackTrace()
        }
        mediaRecorder.release()
    }

    interface OnRecordErrorListener {
        fun onError(mr: MediaRecorder?, what: Int, extra: Int)
    }

    companion object {
        @JvmField
        val instance = AudioRecorder()

        @JvmField
        var errorListener: OnRecordErrorListener? = null
    }
}
