/*
 * Saves a decoded Fresco bitmap as a PNG under DCIM/savedmedia and reports the outcome to the
 * media view's main handler as message.what, with the folder path in message.obj. The file name is
 * the URL's hash, so saving the same URL again finds the existing file and reports 1 without
 * writing. After the message it broadcasts a media scanner request for the file. On pipeline
 * failure it releases the data source and sends -1.
 */
package app.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ralsavex.base.preview.OriginalMediaView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmapSubscriber extends BaseBitmapDataSubscriber {
    public final OriginalMediaView mediaView;
    public final String url;

    public SaveBitmapSubscriber(OriginalMediaView mediaView, String url) {
        this.mediaView = mediaView;
        this.url = url;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        // Result codes: 0 written, 1 already present, -1 for no usable bitmap, failed compress or
        // file not found, -2 other I/O error, -3 any other throwable, -4 closing the stream
        // failed.
        int resultCode = -1;
        Message message = this.mediaView.getMainHandler().obtainMessage();
        File imageFile = null;
        FileOutputStream outputStream = null;
        // Set only after this call created the file, so cleanup in finally deletes a file it made
        // and never one that already existed.
        boolean created = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                String folderPath = directory.getAbsolutePath() + "/savedmedia";
                message.obj = folderPath;
                // Math.abs keeps a minus sign out of the name for every hash except
                // Integer.MIN_VALUE, whose absolute value stays negative.
                String fileName = Math.abs(url.hashCode()) + ".png";
                AppUtils.isAvailable();
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                imageFile = new File(folderPath, fileName);
                if (imageFile.exists()) {
                    resultCode = 1;
                } else {
                    imageFile.createNewFile();
                    created = true;
                    outputStream = new FileOutputStream(imageFile);
                    resultCode = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream) ? 0 : -1;
                    // outputStream stays non-null after this close, so finally closes it again; a
                    // second close on a FileOutputStream has no effect.
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (FileNotFoundException e) {
                resultCode = -1;
                e.getMessage();
                AppUtils.isAvailable();
            } catch (IOException e) {
                resultCode = -2;
                e.getMessage();
                AppUtils.isAvailable();

                e.printStackTrace();
            } catch (Throwable throwable) {
                resultCode = -3;
                throwable.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultCode = -4;
                    }
                }
                // Deletes a file this call created but failed to fill, so a later save of the same
                // URL does not find it and report 1.
                if (created && resultCode != 0 && imageFile.exists()) {
                    imageFile.delete();
                }

            }
        }

        message.what = resultCode;
        this.mediaView.getMainHandler().sendMessage(message);
        // imageFile is set once the path is built, so the scan request also goes out after
        // failures past that point and for a file that already existed.
        if (imageFile != null) {
            ServiceRegistry.getAppEnvironment().getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
        }

    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // The result reference and data source are released before -1 is reported, so the failed
        // request keeps no image open.
        CloseableReference.closeSafely(dataSource.getResult());
        dataSource.close();
        this.mediaView.getMainHandler().sendEmptyMessage(-1);
    }
}
