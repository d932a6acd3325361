/*
 * Stand-in for the phone's recorder (MediaRecorder) with its microphone and camera, which a
 * Robolectric run has not got (its recorder writes no file): it records into the file the app
 * names, as the MPEG-4 container the app asks for. No sound or picture reaches this host, so the
 * media data stays empty: start writes the file's type box (ftyp); stop adds the media data box
 * (mdat) and the movie header (moov/mvhd) with the length recorded, in ms. Robolectric puts it in
 * place of MediaRecorder's shadow (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@Implements(MediaRecorder.class)
public class Recorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
        write(false, box("ftyp", "mp42\0\0\0\0isommp42".getBytes(StandardCharsets.US_ASCII)));
    }

    @Implementation
    protected void stop() {
        super.stop();
        ByteBuffer header = ByteBuffer.allocate(100);
        header.putInt(12, 1000).putInt(16, (int) (SystemClock.uptimeMillis() - startedAt)).putInt(20, 0x00010000)
                .putShort(24, (short) 0x0100).putInt(36, 0x00010000).putInt(52, 0x00010000).putInt(68, 0x40000000).putInt(96, 1);
        write(true, box("mdat", new byte[0]), box("moov", box("mvhd", header.array())));
    }

    /** A box: its size, its type and what it holds. */
    private static byte[] box(String type, byte[] content) {
        return ByteBuffer.allocate(8 + content.length).putInt(8 + content.length)
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(content).array();
    }

    private void write(boolean append, byte[]... boxes) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            for (byte[] box : boxes) out.write(box);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
