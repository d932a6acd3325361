package app.video;

/**
 * Stand-in for the video processor library's input source (obfuscated h.o.a.e in the first commit;
 * the library is not served by Maven Central): the path of the video to re-encode.
 */
public class VideoSource {
    public final String path;

    public VideoSource(String path) {
        this.path = path;
    }
}
