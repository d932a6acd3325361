/*
 * Mutable settings for one compose job. The input and output paths are fixed at construction, and
 * encoder and layout values start with defaults. It also holds a trim window in milliseconds, the
 * executor to shut down at the end, and the listener for progress, completion and errors.
 */
package app.video.compose;

import androidx.annotation.NonNull;

import com.ralsavex.bean.ResolutionBean;
import com.ralsavex.mp4compose.FillMode;
import com.ralsavex.mp4compose.Rotation;

import java.util.concurrent.ExecutorService;

public class VideoComposeOptions {
    public final String inputPath;
    public final String outputPath;
    /**
     * Any negative value means VideoComposeTask derives the bitrate from the output size.
     */
    public int bitrate = -1;
    /**
     * VideoComposeTask resets values below 2 to 1.
     */
    public int quality = 1;
    public int frameRate = 30;
    public Rotation rotation = Rotation.NORMAL;
    /**
     * When null, the output size is derived from the source dimensions.
     */
    public ResolutionBean resolution;
    public FillMode fillMode = FillMode.PRESERVE_ASPECT_FIT;
    public ExecutorService executor;
    public long startMs;
    public long endMs;
    public ComposeListener listener;
    public interface ComposeListener {
        void onProgress(double progress);
        void onCompleted();
        void onError(Exception e);

    }
    public VideoComposeOptions(@NonNull String inputPath, @NonNull String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }
}
