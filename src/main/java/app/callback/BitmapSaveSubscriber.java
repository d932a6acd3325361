/*
 * Receives the decoded bitmap from an image pipeline subscription and writes it as a PNG into a
 * public DCIM subfolder, then reports the outcome to the media view's handler. The file name comes
 * from the key's hash, so the same key always maps to the same file and a repeat save reports
 * "exists" instead of overwriting. On success or error the message also carries the directory path
 * in obj. When the pipeline fails instead, onFailureImpl releases the result and sends a bare
 * code.
 */
package app.callback;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ralsavex.base.preview.LocalMediaView;

import app.common.lego.log.LogFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the bitmap as a PNG under DCIM/ralsavex and reports the result to the view's handler in
 * msg.what. The codes are: 0 saved; 1 file already exists; -1 no bitmap, file not found or
 * compress failed; -2 I/O error; -3 any other throwable; -4 close failed.
 */
public class BitmapSaveSubscriber extends BaseBitmapDataSubscriber {
    public final LocalMediaView mediaView;
    public final String fileKey;

    public BitmapSaveSubscriber(LocalMediaView mediaView, String fileKey) {
        super();
        this.mediaView = mediaView;
        this.fileKey = fileKey;
    }

    @Override
    public void onNewResultImpl(@Nullable final Bitmap bitmap) {
        Message msg = LocalMediaView.getHandler(mediaView).obtainMessage();
        // Starts as the failure code so a null or recycled bitmap is reported as -1 without
        // touching storage; msg.obj then stays unset.
        int what = -1;
        if (bitmap != null
                && !bitmap.isRecycled()) {
            FileOutputStream out = null;
            // Set only once this call creates the file, so the cleanup in finally can never delete
            // a file that already existed (the code-1 path).
            File partial = null;
            try {
                String imageDirLocalPath =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ralsavex";
                // Assigned before any file work so the handler receives the directory path even
                // when a later step fails.
                msg.obj = imageDirLocalPath;
                String fileName = Math.abs(fileKey.hashCode()) + ".png";
                LogFormatter.logDebug("ffj", "fileName:" + fileName + "----dirPath:" + imageDirLocalPath);
                File dirFile = new File(imageDirLocalPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File file = new File(imageDirLocalPath, fileName);
                if (file.exists()) {
                    // already saved
                    what = 1;
                } else {
                    // From here on, any negative code causes this freshly created file to be
                    // deleted in finally.
                    partial = file;
                    file.createNewFile();
                    out = new FileOutputStream(file);

                    what = 0;
                    // A false return still falls through to flush and close; the -1 it sets then
                    // makes finally remove the incomplete file.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        what = -1;
                    }
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                what = -1;
            } catch (IOException e) {
                what = -2;
                e.printStackTrace();
            } catch (Throwable throwable) {
                what = -3;
                throwable.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    // Overwrites whatever code was set earlier, including 0, so a failed close
                    // counts as a failed save and also triggers deletion below.
                    what = -4;
                    e.printStackTrace();
                }
                // Deletes only on negative codes; 0 and 1 leave the file in place.
                if (partial != null && what < 0) {
                    partial.delete();
                }
            }
        }
        msg.what = what;
        LocalMediaView.getHandler(mediaView).sendMessage(msg);
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Releases the result reference and the data source before reporting, then sends -1 with
        // no directory in obj.
        CloseableReference.closeSafely(dataSource.getResult());
        dataSource.close();
        LocalMediaView.getHandler(mediaView).sendEmptyMessage(-1);
    }
}
