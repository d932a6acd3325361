/*
 * Routes encoded audio and video samples to a MediaMuxer. Until muxerStarted is true, each
 * sample's bytes are appended to one shared direct buffer, and a SampleInfo with its type, size,
 * time and flags is added to pendingSamples in arrival order. Once the muxer has started, samples
 * go straight to it on the track chosen by getTrackIndex. setOutputFormat only records the
 * formats, and this class never assigns the track index fields.
 */
package com.ralsavex.mp4compose.composer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MuxRender {

    public enum SampleType {
        VIDEO,
        AUDIO
    }

    /**
     * Capacity of the pending-sample buffer, 65,536 bytes shared by all samples buffered before
     * start; a put beyond it throws BufferOverflowException.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    public final MediaMuxer muxer;
    public int audioTrackIndex;
    public int videoTrackIndex;
    @SuppressWarnings("FieldCanBeLocal")
    public ByteBuffer sampleBuffer;

    public MediaFormat videoFormat;
    public MediaFormat audioFormat;

    public boolean muxerStarted;

    public final List<SampleInfo> pendingSamples;

    /**
     * Maps a sample type to its track field; a null type fails in the switch with
     * NullPointerException before the default branch is reached.
     */
    public final int getTrackIndex(final SampleType sampleType) {
        switch (sampleType) {
            case VIDEO:
                return videoTrackIndex;
            case AUDIO:
                return audioTrackIndex;
            default:
                throw new AssertionError();
        }
    }

    public MuxRender(final MediaMuxer muxer) {
        this.muxer = muxer;
        this.pendingSamples = new ArrayList<>();
    }

    public void setOutputFormat(final SampleType sampleType, final MediaFormat format) {
        switch (sampleType) {
            case VIDEO:
                videoFormat = format;
                break;
            case AUDIO:
                audioFormat = format;
                break;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Writes a media sample to the muxer, or buffers it while the muxer has not started.
     *
     * @param sampleType       An output format of video or audio samples.
     * @param encodedData        A buffer that has encoded media data.
     * @param bufferInfo Offset, size, time and flags of the sample in encodedData.
     * @param ideoComposerSynchronize Whether a started muxer writes the sample.
     */
    public void writeSampleData(final SampleType sampleType,
                                final ByteBuffer encodedData,
                                final MediaCodec.BufferInfo bufferInfo,
                                final boolean ideoComposerSynchronize) {
        // Once started, a sample whose flag is false is neither written nor buffered.
        if (muxerStarted) {
            if (ideoComposerSynchronize) {
                muxer.writeSampleData(getTrackIndex(sampleType), encodedData, bufferInfo);
            }
        } else {
            final ByteBuffer buffer = encodedData;
            // The limit is set before the position, so the new position is never beyond the old
            // limit, which would throw. With offset 16 and size 100, the limit becomes 116 and the
            // position 16, so put copies exactly 100 bytes and leaves encodedData at its limit.
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            buffer.position(bufferInfo.offset);
            // Allocated once, on the first buffered sample, in native byte order.
            if (sampleBuffer == null) {
                sampleBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
            }
            sampleBuffer.put(buffer);

            // No offset is stored, because sample k's bytes start at the sum of the sizes of the
            // samples buffered before it.
            pendingSamples.add(new SampleInfo(sampleType, bufferInfo.size, bufferInfo));
        }
    }

    public static class SampleInfo {
        public final SampleType sampleType;
        public final int size;
        public final long presentationTimeUs;
        public final int flags;

        private SampleInfo(final SampleType sampleType,
                           final int size,
                           final MediaCodec.BufferInfo bufferInfo) {
            this.sampleType = sampleType;
            this.size = size;
            this.presentationTimeUs = bufferInfo.presentationTimeUs;
            this.flags = bufferInfo.flags;
        }
    }


}
