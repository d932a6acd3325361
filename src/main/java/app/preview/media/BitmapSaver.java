/*
 * Receives decoded bitmaps from a Fresco data source and saves each one as a PNG under a demoapp
 * folder in the public DCIM directory. It then reports the outcome to the handler that
 * LuxuryLocalMediaView.getHandler returns for the given view. The file name comes from the image
 * key's hash, so the same key always maps to the same file, and a second save finds that file
 * already there. The outcome travels as the message's what code; when the bitmap was usable, the
 * folder path travels as obj.
 */
package app.preview.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.lego.log.LogFormatter;

public class BitmapSaver extends BaseBitmapDataSubscriber {
    public final LuxuryLocalMediaView mediaView;
    public final String imageKey;

    public BitmapSaver(LuxuryLocalMediaView mediaView, String imageKey) {
        this.mediaView = mediaView;
        this.imageKey = imageKey;
    }

    @Override
    public void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Releases any result reference before closing the data source; a failure always reports
        // code -1 with no path.
        CloseableReference.closeSafely(dataSource.getResult());
        dataSource.close();
        LuxuryLocalMediaView.getHandler(mediaView).sendEmptyMessage(-1);
    }

    @Override
    public void onNewResultImpl(@Nullable final Bitmap bitmap) {
        Message message = LuxuryLocalMediaView.getHandler(mediaView).obtainMessage();
        // Stays -1 when the bitmap is null or recycled, when the file cannot be opened, or when
        // compress returns false.
        int resultCode = -1;
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            File partial = null;
            try {
                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                        "/demoapp";
                message.obj = dirPath;

                // Example: a key whose hashCode is -42 gives "42.png".
                String fileName = Math.abs(imageKey.hashCode()) + ".png";
                LogFormatter.logDebug("jdoe", "fileName:" + fileName + "----dirPath:" + dirPath);
                File fileDir = new File(dirPath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(dirPath, fileName);
                // An existing file is left untouched and reported as 1; a new write reports 0.
                if (file.exists()) {
                    resultCode = 1;
                } else {
                    // Marked before the file is created so that every failure path below can
                    // delete a half-written file.
                    partial = file;
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    resultCode = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) ? 0 : -1;
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                // result code stays -1
            } catch (IOException e) {
                resultCode = -2;
                e.printStackTrace();
            } catch (Throwable e) {
                resultCode = -3;
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        resultCode = -4;
                        e.printStackTrace();
                    }
                }
                // Only a file created in this call is removed, and only when the final code is
                // negative, including -4 from a failing close.
                if (partial != null && resultCode < 0) {
                    partial.delete();
                }
            }
        }
        message.what = resultCode;
        LuxuryLocalMediaView.getHandler(mediaView).sendMessage(message);
    }
}
