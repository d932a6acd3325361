/*
 * Background thread that downloads the image at url straight to DCIM/savedmedia through the
 * registry's file helper. The file is named from the media view's selected media with a .png
 * suffix. The helper's return code becomes message.what on the media view's main handler, and -1
 * is sent when the url is empty or DCIM gives no directory. A media scanner broadcast for the
 * target path follows the message.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import app.core.impl.ServiceRegistry;
import app.text.util.StringHelper;
import app.util3.AppUtils;
import com.ralsavex.base.preview.OriginalMediaView;

import java.io.File;

public class SaveImageToGalleryThread extends Thread {
    public final OriginalMediaView mediaView;
    public final String url;

    public SaveImageToGalleryThread(OriginalMediaView mediaView, String url) {
        this.mediaView = mediaView;
        this.url = url;
    }

    @Override
    public void run() {
        super.run();
        Message message = this.mediaView.getMainHandler().obtainMessage();
        int resultCode = -1;
        String savePath;
        // Example: an empty url skips the download, leaving resultCode -1 and savePath null, so
        // only the -1 message is sent and no scan follows.
        if (!ServiceRegistry.getStringHelper().isEmpty(this.url)) {
            StringBuilder builder = new StringBuilder();
            String fileName = StringHelper.appendMediaHash(this.mediaView.selectedMedia, builder, ".png");
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (root != null) {
                StringBuilder pathBuilder = new StringBuilder();
                StringHelper.appendAbsolutePath(root, pathBuilder, "/savedmedia");
                savePath = StringHelper.appendTwoStrings(pathBuilder, File.separator, fileName);
                resultCode = ServiceRegistry.getFileHelper().downloadFile(this.url, savePath);
                // obj carries the DCIM root itself, not the savedmedia folder that the bitmap
                // saver reports.
                message.obj = root.getAbsolutePath();
                AppUtils.isAvailable();
            } else {
                savePath = null;
            }
        } else {
            savePath = null;
        }
        message.what = resultCode;
        this.mediaView.getMainHandler().sendMessage(message);
        // The scan broadcast goes out after the result message whenever a save path was built.
        if (savePath != null) {
            ServiceRegistry.getAppEnvironment().getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + savePath)));
        }
    }
}
