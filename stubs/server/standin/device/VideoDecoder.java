/*
 * Stand-in for the phone's media decoder behind android.media.MediaMetadataRetriever, which is
 * native and reads nothing under Robolectric. Robolectric puts it in place of the retriever
 * (src/test/resources/robolectric.properties). It reads the MP4 file the app names: the length from
 * the movie header (mvhd), the picture size from the video track's header (tkhd), the bitrate from
 * the file's size over its length. A frame is a picture of the video's size; its pixels are not
 * decoded (no video codec here), so it is black, as the UGC recorder stand-in records it. A file
 * with no movie header or no video track is refused or gives no frame, as on a phone.
 */
package standin.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@Implements(MediaMetadataRetriever.class)
public class VideoDecoder {
    private long durationMs = -1;
    private long size;
    private int width;
    private int height;

    @Implementation
    protected void setDataSource(String path) {
        try (InputStream in = new FileInputStream(path)) {
            read(in);
        } catch (IOException e) {
            throw new IllegalArgumentException(path + ": " + e.getMessage(), e);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            setDataSource(uri.getPath());
            return;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            read(in);
        } catch (IOException e) {
            throw new IllegalArgumentException(uri + ": " + e.getMessage(), e);
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return durationMs < 0 ? null : String.valueOf(durationMs);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return width > 0 ? String.valueOf(width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return height > 0 ? String.valueOf(height) : null;
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return durationMs > 0 ? String.valueOf(size * 8 * 1000 / durationMs) : null;
            default:
                return null;
        }
    }

    /** Every getFrameAtTime form comes here. */
    @Implementation
    protected Bitmap _getFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight, MediaMetadataRetriever.BitmapParams params) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    /** Walks the file's top-level boxes to the movie box (moov) and reads its headers; the file's end before it refuses the file. */
    void read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (durationMs < 0) {
            long boxSize = in.readInt() & 0xFFFFFFFFL;
            int type = in.readInt();
            long header = 8;
            if (boxSize == 1) {
                boxSize = in.readLong();
                header = 16;
            }
            if (type == box("moov")) {
                byte[] moov = new byte[(int) (boxSize - header)];
                in.readFully(moov);
                movie(ByteBuffer.wrap(moov));
            } else if (boxSize == 0) {
                throw new EOFException("no movie box");
            } else {
                in.skipNBytes(boxSize - header);
            }
            size += boxSize;
        }
        // the rest only counts for the bitrate
        byte[] rest = new byte[1 << 16];
        for (int n; (n = in.read(rest)) > 0; ) {
            size += n;
        }
    }

    private void movie(ByteBuffer moov) {
        while (moov.remaining() >= 8) {
            int start = moov.position();
            int boxSize = moov.getInt();
            int type = moov.getInt();
            if (type == box("mvhd")) {
                boolean wide = moov.get() == 1;
                moov.position(moov.position() + 3 + (wide ? 16 : 8));
                long timescale = moov.getInt() & 0xFFFFFFFFL;
                long duration = wide ? moov.getLong() : moov.getInt() & 0xFFFFFFFFL;
                durationMs = timescale == 0 ? 0 : duration * 1000 / timescale;
            } else if (type == box("trak") && isVideo(moov, start + boxSize)) {
                // tkhd ends with the track's width and height, 16.16 fixed point
                int tkhd = find(moov, start + 8, start + boxSize, box("tkhd"));
                int end = tkhd + moov.getInt(tkhd);
                width = moov.getInt(end - 8) >> 16;
                height = moov.getInt(end - 4) >> 16;
            }
            moov.position(start + boxSize);
        }
    }

    /** trak > mdia > hdlr names the track's kind: "vide" for a video track. */
    private static boolean isVideo(ByteBuffer b, int trakEnd) {
        int mdia = find(b, b.position(), trakEnd, box("mdia"));
        int hdlr = mdia < 0 ? -1 : find(b, mdia + 8, mdia + b.getInt(mdia), box("hdlr"));
        return hdlr >= 0 && b.getInt(hdlr + 16) == box("vide");
    }

    /** The offset of the first box of [type] between [from] and [to], or -1. */
    private static int find(ByteBuffer b, int from, int to, int type) {
        for (int at = from; at + 8 <= to && b.getInt(at) >= 8; at += b.getInt(at)) {
            if (b.getInt(at + 4) == type) {
                return at;
            }
        }
        return -1;
    }

    private static int box(String type) {
        return ByteBuffer.wrap(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII)).getInt();
    }
}
