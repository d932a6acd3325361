/*
 * On a granted storage permission, saves the image at the given address into a folder under the
 * public DCIM directory, using one of three routes. A supported format with a cached file is
 * copied on the calling thread through the file helper. The copy result goes to the view's main
 * handler, and the media scanner is told about the new file. A supported format without a cached
 * file is fetched through Fresco for SaveBitmapSubscriber; any other address goes to a
 * SaveImageToGalleryThread. Every granted call then reports an event, and a denied one shows a
 * failure toast.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.base.preview.OriginalMediaView;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;
import app.text.util.StringHelper;
import privacy.permission.dialog.ResultCallback;

import java.io.File;

/**
 * 保存图片
 */
public final class ShareMediaListener implements ResultCallback {

    public final OriginalMediaView mediaView;
    public final String url;
    public final FragmentActivity activity;

    public ShareMediaListener(OriginalMediaView mediaView, String url, FragmentActivity activity) {
        this.mediaView = mediaView;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object permissionResult) {
        OriginalMediaView mediaView = this.mediaView;
        String url = this.url;
        FragmentActivity activity = this.activity;
        boolean granted = (boolean) permissionResult;
        if (granted) {
            if (mediaView.isSupportedMedia(url)) {
                //判断此图片是否已经下载过，在缓存中存在，就直接保存原图
                if (AppUtils.getCachedFilePathOf(url) != null && AppUtils.isLocalFileExists(AppUtils.getCachedFilePathOf(url))) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String fileName = StringHelper.appendStringHash(url, stringBuilder, ".png");
                    File mainDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    if (mainDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringHelper.appendAbsolutePath(mainDir, builder, "/ralsavex");
                        String filePath = StringHelper.appendTwoStrings(builder, File.separator, fileName);
                        // The copy runs synchronously; its int return is handed to the main
                        // handler as msg.what.
                        int result = ServiceRegistry.getFileHelper().copyFile(AppUtils.getCachedFilePathOf(url), filePath);

                        Message msg = mediaView.getMainHandler().obtainMessage();
                        // msg.obj carries the DCIM directory path, not the full file path.
                        msg.obj = mainDir.getAbsolutePath();
                        msg.what = result;
                        // The scan broadcast that follows is sent whatever the copy returned.
                        mediaView.getMainHandler().sendMessage(msg);
                        //通知相册更新
                        ServiceRegistry.getAppEnvironment().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    }
                } else {
                    //图片在缓存中不存在，那么先读取缓存中的流写入文件夹中，如果缓存中没有这个流，那么下载后再写入文件夹中
                    if (mediaView.isSupportedMedia(url)) {
                        final String _URL = AppUtils.buildResizedImageUrl(url, 800);
                        ImageRequest imageRequest = ImageRequest.fromUri(_URL);
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        AppUtils.trace();
                        // Unlike the other save listeners, this one passes the application context
                        // from the app environment to the pipeline.
                        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, ServiceRegistry.getAppEnvironment().getApplicationContext());
                        dataSource.subscribe(new SaveBitmapSubscriber(mediaView, _URL), new PreviewExecutor(mediaView));
                    }
                }
            } else {
                // No blank check is made on this route; the address goes straight to a new thread.
                Thread saveImageThread = new SaveImageToGalleryThread(mediaView, url);
                saveImageThread.start();
            }
            // Reached on every granted route, including when no DCIM directory was found; the last
            // argument is 1048576 as a string.
            AppUtils.reportEvent("PAGECHAT", "CLICKPOPMENUFROMBIGIMAGE", "items", String.valueOf(1048576));
        } else {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
