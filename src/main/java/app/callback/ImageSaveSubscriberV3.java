/*
 * Does the same PNG save for LocalMediaViewV3 as ImageSaveSubscriberV2, with the same folder, file
 * naming and Message codes. It keeps the result in a single errorInfo variable and does all
 * cleanup in one finally block. A null or recycled bitmap skips the save and sends -1 with no
 * folder path in obj.
 */
package app.callback;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ralsavex.base.preview.LocalMediaViewV3;

import app.common.lego.log.LogFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveSubscriberV3 extends BaseBitmapDataSubscriber {
    public final LocalMediaViewV3 view;
    public final String imageUrl;

    public ImageSaveSubscriberV3(LocalMediaViewV3 view, String url) {
        this.view = view;
        this.imageUrl = url;
    }

    @Override
    public void onNewResultImpl(final Bitmap bitmap) {
        Message msg = LocalMediaViewV3.getHandler(this.view).obtainMessage();
        int errorInfo = -1;

        if(bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            // created is set only for a file this call is about to make, so a file that already
            // existed is never deleted below.
            File created = null;

            try {
                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sampleapp";
                msg.obj = dirPath;
                // The name depends only on the URL. Two saves of one URL target one file, and the
                // second save reports 1.
                String fileName = Math.abs(this.imageUrl.hashCode()) + ".png";
                String filesStr = "fileName:" + fileName + "----dirPath:" + dirPath;
                LogFormatter.logDebug("imgtag", filesStr);
                File dir = new File(dirPath);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dirPath, fileName);
                if(file.exists()) {
                    errorInfo = 1;
                } else {
                    created = file;
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // A false compress leaves -1, which the finally block treats as a failure.
                    errorInfo = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)?0:-1;
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException notFound) {
                // the message keeps the generic error code
                errorInfo = -1;
            } catch (IOException ioException) {
                errorInfo = -2;
                ioException.printStackTrace();
            } catch (Throwable throwable) {
                errorInfo = -3;
                throwable.printStackTrace();
            } finally {
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                        errorInfo = -4;
                    }
                }
                // This runs after the close, so any nonzero code removes the new file. That
                // includes -4 from a failed close and an exception from createNewFile or from
                // opening the stream.
                if(errorInfo != 0 && created != null) {
                    created.delete();
                }

            }
        }

        msg.what = errorInfo;
        LocalMediaViewV3.getHandler(this.view).sendMessage(msg);
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // The result reference is released before the data source is closed, then -1 goes to the
        // handler as an empty message.
        CloseableReference.closeSafely(dataSource.getResult());
        dataSource.close();
        LocalMediaViewV3.getHandler(this.view).sendEmptyMessage(-1);
    }
}
