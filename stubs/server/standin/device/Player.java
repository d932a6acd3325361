/*
 * Stand-in for the phone's media player engine behind android.media.MediaPlayer, which is native;
 * Robolectric's player plays only what a test has told it the length of. Robolectric puts it in place
 * of MediaPlayer's shadow (src/test/resources/robolectric.properties). It reads the media the app
 * gives it, a URL (fetched through the JVM's proxy, so from the stand-in server), a file, a content
 * or resource URI or a file descriptor, and tells its length from the media itself: an MP3's from
 * its frames (or the frame count of the first frame's Xing/Info header), a WAV's from its format and
 * data size, an MP4's from its movie header (as VideoDecoder reads it). Robolectric's player then
 * plays it for that length on the looper and completes. As on a phone, a local file that isn't there
 * is refused by setDataSource (FileNotFoundException), and what can't be read or has no length it
 * can tell fails to prepare: prepareAsync reports MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_IO to the error
 * listener, prepare throws an IOException.
 */
package standin.device;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@Implements(MediaPlayer.class)
public class Player extends ShadowMediaPlayer {
    /** Kbit/s of each MPEG audio layer III bitrate index: MPEG-1, then MPEG-2 and 2.5. */
    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    /** The media's length in ms, -1 where it can't be read or told. */
    private int length = -1;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        read(RuntimeEnvironment.getApplication(), Uri.parse(path));
        super.setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) throws IOException {
        read(context, uri);
        super.setDataSource(context, uri, headers, cookies);
    }

    /** The descriptor stays the caller's (it is not closed here); the player keeps what it read, as the phone's keeps a copy. */
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long size) throws IOException {
        FileChannel file = new FileInputStream(fd).getChannel();
        ByteBuffer media = ByteBuffer.allocate((int) Math.min(size, file.size() - offset));
        while (media.hasRemaining() && file.read(media, offset + media.position()) > 0) { }
        length = length(media.array());
        super.setDataSource(fd, offset, size);
    }

    /** Robolectric's player takes the length from its table of sources; one that can't be read never gets prepared there. */
    @Override
    public void doSetDataSource(DataSource source) {
        addMediaInfo(source, new MediaInfo(Math.max(length, 0), length < 0 ? -1 : 0));
        super.doSetDataSource(source);
    }

    @Implementation
    protected void prepareAsync() {
        super.prepareAsync();
        if (length < 0) {
            postEvent((player, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }

    @Implementation
    protected void prepare() {
        if (length < 0) {
            throw Player.<RuntimeException>thrown(new IOException("Prepare failed.: status=0x1"));
        }
        super.prepare();
    }

    /** A local file is opened here (so one that isn't there is refused); what else fails to read fails at prepare. */
    private void read(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            length = length(readAll(new FileInputStream(uri.getPath())));
            return;
        }
        try {
            length = length(readAll(scheme.startsWith("http") ? new URL(uri.toString()).openStream()
                    : context.getContentResolver().openInputStream(uri)));
        } catch (IOException e) {
            length = -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static int length(byte[] media) {
        ByteBuffer b = ByteBuffer.wrap(media);
        if (media.length >= 12 && b.getInt(0) == tag("RIFF") && b.getInt(8) == tag("WAVE")) {
            return wav(b.order(ByteOrder.LITTLE_ENDIAN));
        }
        if (media.length >= 8 && b.getInt(4) == tag("ftyp")) {
            VideoDecoder mp4 = new VideoDecoder();
            try {
                mp4.read(new ByteArrayInputStream(media));
            } catch (IOException e) {
                return -1;
            }
            return Integer.parseInt(mp4.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }
        return mp3(b);
    }

    /** The data chunk's size over the format chunk's bytes a second. */
    private static int wav(ByteBuffer b) {
        long bytesPerSecond = 0;
        for (int at = 12; at + 8 <= b.limit(); at += 8 + ((b.getInt(at + 4) + 1) & ~1)) {
            if (b.getInt(at) == Integer.reverseBytes(tag("fmt "))) {
                bytesPerSecond = b.getInt(at + 16) & 0xFFFFFFFFL;
            } else if (b.getInt(at) == Integer.reverseBytes(tag("data")) && bytesPerSecond > 0) {
                return (int) ((b.getInt(at + 4) & 0xFFFFFFFFL) * 1000 / bytesPerSecond);
            }
        }
        return -1;
    }

    /** MPEG audio layer III frames, after an ID3v2 tag: their samples over their sample rate. */
    private static int mp3(ByteBuffer b) {
        int at = 0;
        if (b.limit() >= 10 && (b.getInt(0) >>> 8) == tag("\0ID3")) {
            at = 10 + ((b.get(6) & 0x7F) << 21 | (b.get(7) & 0x7F) << 14 | (b.get(8) & 0x7F) << 7 | (b.get(9) & 0x7F));
        }
        long samples = 0;
        int rate = 0;
        for (int frames = 0; at + 4 <= b.limit(); frames++) {
            int header = b.getInt(at);
            int version = header >>> 19 & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
            int bitrate = header >>> 12 & 15;
            int rateIndex = header >>> 10 & 3;
            if (header >>> 21 != 0x7FF || version == 1 || (header >>> 17 & 3) != 1 || bitrate == 0 || bitrate == 15 || rateIndex == 3) {
                break;
            }
            rate = new int[] {44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int perFrame = version == 3 ? 1152 : 576;
            // the first frame may hold a Xing (VBR) or Info (CBR) header after its side information, counting the frames after it
            int side = at + 4 + (version == 3 ? (header >>> 6 & 3) == 3 ? 17 : 32 : (header >>> 6 & 3) == 3 ? 9 : 17);
            if (frames == 0 && side + 12 <= b.limit() && (b.getInt(side) == tag("Xing") || b.getInt(side) == tag("Info"))
                    && (b.getInt(side + 4) & 1) != 0) {
                return (int) ((b.getInt(side + 8) & 0xFFFFFFFFL) * perFrame * 1000 / rate);
            }
            samples += perFrame;
            at += perFrame / 8 * BITRATES[version == 3 ? 0 : 1][bitrate] * 1000 / rate + (header >>> 9 & 1);
        }
        return rate == 0 ? -1 : (int) (samples * 1000 / rate);
    }

    private static int tag(String name) {
        return ByteBuffer.wrap(name.getBytes(StandardCharsets.ISO_8859_1)).getInt();
    }

    /** Throws [e] from a method whose shadow can't declare it (MediaPlayer.prepare throws IOException). */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> E thrown(Exception e) throws E {
        throw (E) e;
    }
}
