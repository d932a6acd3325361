/*
 * Saves a decoded image as a PNG in a sampleapp folder under the public DCIM directory and reports
 * the outcome to LocalMediaViewV2's handler. The result goes in Message.what and the folder path
 * in obj. The file name is the absolute hash of the image URL, so saving one URL twice finds the
 * file already there. The codes are 1 for already saved and 0 for written. -1 means no usable
 * bitmap, a missing file or a failed compress, -2 an I/O error, -3 any other throwable and -4 a
 * failed close. A pipeline failure sends an empty -1.
 */
package app.callback;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ralsavex.base.preview.LocalMediaViewV2;

import app.common.lego.log.LogFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveSubscriberV2 extends BaseBitmapDataSubscriber {
    public final LocalMediaViewV2 view;
    public final String imageUrl;

    public ImageSaveSubscriberV2(LocalMediaViewV2 view, String url) {
        this.view = view;
        imageUrl = url;
    }

    @Override
    public void onNewResultImpl(final Bitmap bitmap) {
        Message msg = LocalMediaViewV2.getHandler(view).obtainMessage();
        int errorInfo = -1;
        //save bitmap to sd
        if (bitmap == null || bitmap.isRecycled()) {
            msg.what = errorInfo;
            LocalMediaViewV2.getHandler(view).sendMessage(msg);
            return;
        }
        int fileExist = 1;
        int errorFileNotFound = -1;
        int errorInputOutput = -2;
        int errorUnknown = -3;
        int errorClose = -4;
        int state = errorInfo;
        //Save path:
        FileOutputStream fos = null;
        try {
            final String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "sampleapp";
            msg.obj = dirPath;
            // Math.abs leaves Integer.MIN_VALUE unchanged, so a URL with that hash gets a name
            // beginning with a minus sign, "-2147483648.png".
            final String fileName = Math.abs(imageUrl.hashCode()) + ".png";
            LogFormatter.logDebug("imgtag","fileName:"+fileName+"----dirPath:"+dirPath);
            File dir = new File(dirPath);
            if (!dir.exists()) {
                //if there is no diretory
                //try to create the directory
                dir.mkdirs();
            }
            final File file = new File(dirPath, fileName);
            // An existing file counts as success with code 1 and is left untouched.
            if (file.exists()) {
                state = fileExist;
            } else {
                file.createNewFile();
                boolean written = false;
                try {
                    fos = new FileOutputStream(file);
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        state = 0;
                    }
                    fos.flush();
                    fos.close();
                    written = state == 0;
                } finally {
                    // A false compress, or an exception while opening or writing the stream,
                    // leaves written false, so the partly written file is deleted.
                    if (!written) {
                        file.delete();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            state = errorFileNotFound;
        } catch (IOException e) {
            state = errorInputOutput;
            e.printStackTrace();
        } catch (Throwable t) {
            state = errorUnknown;
            t.printStackTrace();
        } finally {
            // On success the stream is already closed, and this closes it a second time; if that
            // close throws, the state becomes -4 whatever it held before.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    state = errorClose;
                }
            }
        }
        msg.what = state;
        LocalMediaViewV2.getHandler(view).sendMessage(msg);
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // The result reference is released before the data source itself is closed.
        CloseableReference.closeSafely(dataSource.getResult());
        dataSource.close();
        LocalMediaViewV2.getHandler(view).sendEmptyMessage(-1);
    }
}
