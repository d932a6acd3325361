/*
 * Streams one inclusive byte range of a file as an HTTP request body and reports progress to an
 * optional listener. writeTo opens the file, seeks past the bytes already sent, copies at most
 * bufferSize bytes at a time to the sink and flushes each copy. It ends on end of file or once the
 * range is used up.
 */
package app.upload.task;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ChunkRequestBody extends RequestBody {

    /**
     * Shared by every instance and returned by contentType().
     */
    public static MediaType mediaType = MediaType.parse("multipart/form-data");
    /**
     * Size of the read buffer and the most bytes written per loop pass.
     */
    public int bufferSize = 2048;
    public File file;
    public ProgressListener listener;
    /**
     * endOffset is inclusive: writeTo treats the range as endOffset - startOffset + 1 bytes.
     */
    public int startOffset, endOffset;
    /**
     * Bytes of the range already sent; writeTo skips them and counts them as progress.
     */
    public int sentOffset;

    public ChunkRequestBody(File file, int startOffset, int endOffset, int sentOffset, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
        this.startOffset = startOffset;
        // Zero stands for the end of the file, given as the file length.
        this.endOffset = endOffset == 0 ? (int) file.length() : endOffset;
        this.sentOffset = sentOffset;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        RandomAccessFile rafile = null;
        try {
            long totalLength = endOffset - startOffset;
            // Starting from sentOffset makes resumed progress include earlier bytes.
            long sentLength = sentOffset;
            int len = 0;
            byte[] bys = new byte[bufferSize];

            rafile = new RandomAccessFile(file, "r");
            rafile.seek(startOffset + sentOffset);

            while (true) {
                //因为每个分片最后一个包长度（肯定小于2k）不足的话，就有可能会引起误差，导致会溢出那么多字节
                if(endOffset - startOffset + 1 - sentLength < bufferSize) {
                    // Remaining = endOffset - startOffset + 1 - sentLength; e.g. range 0..4999
                    // from sentOffset 0 reads 2048, 2048, then 904.
                    len = rafile.read(bys, 0, (int) (endOffset - startOffset + 1 - sentLength));
                } else {
                    len = rafile.read(bys, 0, bufferSize);
                }

                if (len != -1) {
                    sink.write(bys, 0, len);
                    // Flushing each pass makes the reported progress follow bytes handed to the
                    // sink.
                    sink.flush();
                    sentLength += len;

                    if (listener != null) {
                        listener.onProgress(sentLength, totalLength);
                    }
                }

                // After end of file or an empty remainder, one last callback reports the full
                // length before the loop exits.
                if(len == -1 || endOffset - startOffset + 1 - sentLength <= 0) {
                    if (listener != null) {
                        listener.onProgress(totalLength, totalLength);
                    }
                    break;
                }
            }
        } catch(FileNotFoundException fileException) {
            fileException.printStackTrace();
            // Rethrown so the request that owns this body fails.
            throw fileException;
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            if (rafile != null) {
                try {
                    // A failed close is ignored so it cannot hide the result of the copy.
                    rafile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
