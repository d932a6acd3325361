/*
 * Feeds one audio track from a MediaExtractor into a MuxRender. The constructor registers the
 * track's format with the muxer as the audio output format. It also allocates a direct,
 * native-order buffer sized from the track's "max-input-size". isWithinRange tests the extractor's
 * current sample time against the startTimeMs/endTimeMs window, which callers assign after
 * construction.
 */
package app.video.compose;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.ralsavex.mp4compose.composer.MuxRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioTrackFeeder implements TrackSource {
    public final MediaCodec.BufferInfo bufferInfo;
    public final MuxRender.SampleType sampleType;
    public final int maxInputSize;
    public final ByteBuffer buffer;

    public final MuxRender muxer;
    public final MediaExtractor extractor;
    public final int track;
    public long startTimeMs;

    public long endTimeMs;
    public long lastSampleTime;
    public boolean started;

    public AudioTrackFeeder(MediaExtractor extractor, int track, MuxRender muxer) {
        this.sampleType = MuxRender.SampleType.AUDIO;
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.extractor = extractor;
        this.track = track;
        this.muxer = muxer;
        MediaFormat mediaFormat = extractor.getTrackFormat(track);
        this.muxer.setOutputFormat(this.sampleType, mediaFormat);
        // getInteger throws if the track format lacks this key, so construction fails for such a
        // track.
        this.maxInputSize = mediaFormat.getInteger("max-input-size");
        this.buffer = ByteBuffer.allocateDirect(this.maxInputSize).order(ByteOrder.nativeOrder());
    }

    public boolean isWithinRange() {
        long sampleTimeMs = this.extractor.getSampleTime();
        // getSampleTime is in microseconds, so the millisecond bounds are scaled by 1000. Both
        // ends are exclusive: with startTimeMs 1000, a sample at exactly 1,000,000 µs is out of
        // range.
        return sampleTimeMs > this.startTimeMs * 1000L && sampleTimeMs < this.endTimeMs * 1000L;
    }
}
