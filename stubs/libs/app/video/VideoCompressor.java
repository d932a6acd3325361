package app.video;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video processor library (obfuscated h.o.a.f in the first commit; not served by
 * Maven Central), with the members its callers set. It does not re-encode: start() writes the
 * source to outPath unchanged, on the calling thread, reporting progress as it copies; the size,
 * bitrate, frame rate and time range are kept but not applied.
 */
public class VideoCompressor {
    public interface Listener {
        void onProgress(float progress);
    }

    public final Context context;
    public VideoSource source;
    public String outPath;
    public int width;
    public int height;
    public int bitrate;
    public int frameRate;
    public long startMs;
    public long endMs;
    public Listener listener;

    public VideoCompressor(Context context) {
        this.context = context;
    }

    public void start() throws IOException {
        File in = new File(source.path);
        long total = Math.max(1L, in.length());
        long done = 0L;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(outPath)) {
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done / (float) total);
                }
            }
        }
    }
}
