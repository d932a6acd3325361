/*
 * Runs one compose job and fills unset fields on the shared options object as it goes. It deletes
 * any existing output and opens the input so Mp4Composer gets its file descriptor. It then reads
 * the source rotation and size with MediaMetadataRetriever and derives fill mode, resolution,
 * quality and bitrate before calling compose. Every exit after the listener is installed ends in
 * either onCompleted or onError, followed by executor shutdown, and each path that opened the
 * input stream closes it.
 */
package app.video.compose;

import android.media.MediaMetadataRetriever;

import com.ralsavex.bean.ResolutionBean;
import com.ralsavex.mp4compose.FillMode;
import com.ralsavex.mp4compose.Rotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Runs one compose job described by the options. It reports through the listener and shuts down
 * options.executor when the job ends, whether it failed or not.
 */
public final class VideoComposeTask implements Runnable {
    public final VideoComposeOptions task;

    public VideoComposeTask(VideoComposeOptions task) {
        this.task = task;
    }

    @Override
    public final void run() {
        VideoComposeOptions options = this.task;

        Mp4Composer composer = new Mp4Composer();

        // Installed before compose so that progress reaches options.listener during the job.
        composer.progressListener = new ProgressForwarder(options);

        File outputFile = new File(options.outputPath);
        // A stale output file is removed up front; the result of delete is not checked.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        File inputFile = new File(options.inputPath);
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fail(e);
            return;
        }
        try {
            // The descriptor belongs to inputStream, so the stream stays open until compose
            // returns or throws.
            composer.fileDescriptor = inputStream.getFD();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(inputStream);
            fail(e);
            return;
        }

        // Rotation stays 0 when the metadata cannot be read or parsed; failing to read it is not
        // treated as an error.
        int degree = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        boolean dataSourceSet;
        try {
            mediaMetadataRetriever.setDataSource(options.inputPath);
            dataSourceSet = true;
        } catch (Exception ignored) {
            dataSourceSet = false;
        }
        if (dataSourceSet) {
            try {
                // Integer.valueOf throws on a null or non-numeric value, and the empty catch turns
                // that into rotation 0.
                degree = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (Exception ignored) {
            }
        }
        mediaMetadataRetriever.release();

        MediaMetadataRetriever resolutionRetriever = new MediaMetadataRetriever();
        int sourceWidth;
        int sourceHeight;
        try {
            resolutionRetriever.setDataSource(options.inputPath);
            // Unlike rotation, a missing or unparsable width or height aborts the job through
            // onError.
            sourceWidth = Integer.valueOf(resolutionRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            sourceHeight = Integer.valueOf(resolutionRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
            resolutionRetriever.release();
            closeQuietly(inputStream);
            fail(e);
            return;
        }
        resolutionRetriever.release();
        ResolutionBean sourceResolution = new ResolutionBean(sourceWidth, sourceHeight);

        // A fill mode nulled by the caller falls back to the same default the options start with.
        if (options.fillMode == null) {
            options.fillMode = FillMode.PRESERVE_ASPECT_FIT;
        }

        // With no explicit resolution, the output follows the source size. It is swapped when the
        // summed angle maps to a quarter turn: a 1920x1080 source whose combined angle gives
        // ROTATION_90 becomes 1080x1920.
        if (options.resolution == null) {
            if (options.fillMode == FillMode.CUSTOM) {
                // 自定义模式下输出分辨率默认跟随原文件
                options.resolution = sourceResolution;
            } else {
                Rotation r =
                        Rotation.fromInt(
                                degree +
                                        options.rotation.getRotation()
                        );
                // 处理宽高颠倒的特殊视频
                if (r == Rotation.ROTATION_90 || r == Rotation.ROTATION_270) {
                    options.resolution = new ResolutionBean(sourceResolution.height(), sourceResolution.width());
                } else {
                    options.resolution = sourceResolution;
                }
            }
        }

        // Zero, one and any negative value become 1; values of 2 and above pass through unchanged.
        if (options.quality < 2) {
            options.quality = 1;
        }

        options.rotation.getRotation();
        sourceResolution.width();
        sourceResolution.height();
        options.resolution.width();
        options.resolution.height();
        String m = "fillMode = " + options.fillMode;

        try {
            if (options.bitrate < 0) {
                // The default bitrate is 7.5 times the output pixel count. For 1280x720 that is
                // 7.5 × 921,600 = 6,912,000.
                options.bitrate = (int)(7.5f * ((float)options.resolution.width()) * ((float)options.resolution.height()));
            }

            int bitrate = options.bitrate;
            int frameRate = options.frameRate;
            // The same summed angle that decided the resolution swap is passed as the output
            // rotation, keeping the two consistent.
            Rotation outputRotation = Rotation.fromInt(degree + options.rotation.getRotation());
            FillMode fillMode = options.fillMode;

            composer.compose( options.outputPath, options.resolution, bitrate,
                     frameRate, false,
                    outputRotation, sourceResolution, fillMode, null,
                     options.quality, false, false,
                     options.startMs,  options.endMs);

        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(inputStream);
            fail(e);
            return;
        }

        // Reached only when compose returned without throwing.
        closeQuietly(inputStream);

        VideoComposeOptions.ComposeListener listener = options.listener;
        if (listener != null) {
            listener.onCompleted();
        }
        options.executor.shutdown();
    }

    /**
     * Reports the error to the listener if one is set, then shuts down the executor. Every caller
     * returns right after, so no later step runs.
     */
    private void fail(Exception e) {
        VideoComposeOptions.ComposeListener listener = task.listener;
        if (listener != null) {
            listener.onError(e);
        }
        task.executor.shutdown();
    }

    /**
     * Close failures are only printed, so they cannot replace the outcome being reported.
     */
    private static void closeQuietly(FileInputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
