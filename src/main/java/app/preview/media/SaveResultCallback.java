/*
 * Acts on a Boolean result for saving the current media into a sampleapp folder under the DCIM
 * directory. On true, the media's content URL is resolved. A cached URL with a local cached file
 * is handed to loadMediaAsync as a LoadTask from that file to a target path. A cached URL without
 * one is fetched and decoded again. A non-empty uncached URL is handed to loadMediaAsync as
 * itself. On false, only a toast is shown.
 */
package app.preview.media;

import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.base.preview.PicInfoVo;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

import privacy.permission.dialog.ResultCallback;
import app.util3.AppUtils;
import app.core.impl.ServiceRegistry;
import app.text.util.StringHelper;
import android.text.TextUtils;

import java.io.File;

public final class SaveResultCallback implements ResultCallback {

    public final LuxuryLocalMediaView mediaView;

    public final FragmentActivity activity;

    public SaveResultCallback(LuxuryLocalMediaView luxuryLocalMediaView, FragmentActivity fragmentActivity) {
        this.mediaView = luxuryLocalMediaView;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onResult(Object result) {
        LuxuryLocalMediaView mediaView = this.mediaView;
        FragmentActivity activity = this.activity;
        // The result must be a non-null Boolean: the cast fails on other types and the unboxing in
        // the if fails on null.
        Boolean granted = (Boolean) result;
        if (granted) {
            String content;
            // Content is either a URL string or a PicInfoVo whose pic field holds it; any other
            // type becomes the empty string.
            if (mediaView.currentMedia.getContent() instanceof String) {
                content = (String) mediaView.currentMedia.getContent();
            } else if (mediaView.currentMedia.getContent() instanceof PicInfoVo) {
                content = ((PicInfoVo) mediaView.currentMedia.getContent()).pic;
            } else {
                content = "";
            }
            if (mediaView.isUrlCached(content)) {
                // The cached path must be non-null and name an existing local file before it is
                // used as the task source.
                if (AppUtils.getCachedFilePathOf(content) != null && AppUtils.isLocalFileExists(AppUtils.getCachedFilePathOf(content))) {
                    // On this path the file name is a hash of the content string plus ".png".
                    String fileName = StringHelper.appendStringHash(content, new StringBuilder(), ".png");
                    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // With a null DCIM directory nothing is saved and no toast is shown.
                    if (dcimDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringHelper.appendAbsolutePath(dcimDir, builder, "/sampleapp");
                        String targetPath = StringHelper.appendTwoStrings(builder, File.separator, fileName);
                        LuxuryLocalMediaView.LoadTask task = new LuxuryLocalMediaView.LoadTask();
                        // mediaUrl holds the local cached file path and extra holds the
                        // destination path.
                        task.mediaUrl = AppUtils.getCachedFilePathOf(content);
                        task.extra = targetPath;
                        mediaView.loadMediaAsync(task);
                    }
                } else if (mediaView.isUrlCached(content)) {
                    // With no cached file, the URL from AppUtils.buildResizedImageUrl with 800 is fetched and
                    // decoded, then BitmapSaver writes it on a ThreadExecutor
                    // thread.
                    String url = AppUtils.buildResizedImageUrl(content, 800);
                    ImageRequest request = ImageRequest.fromUri(url);
                    Fresco.getImagePipeline().fetchDecodedImage(request, ServiceRegistry.getAppEnvironment())
                            .subscribe(new BitmapSaver(mediaView, url), new ThreadExecutor(mediaView));
                }
            } else if (!TextUtils.isEmpty(content)) {
                StringBuilder builder = new StringBuilder();
                // Here the file name comes from appendMediaHash over the whole media record, not
                // from the content string.
                String fileName = StringHelper.appendMediaHash(mediaView.currentMedia, builder, ".png");
                File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (dcimDir != null) {
                    StringBuilder pathBuilder = new StringBuilder();
                    StringHelper.appendAbsolutePath(dcimDir, pathBuilder, "/sampleapp");
                    String targetPath = StringHelper.appendTwoStrings(pathBuilder, File.separator, fileName);
                    LuxuryLocalMediaView.LoadTask task = new LuxuryLocalMediaView.LoadTask();
                    // The remote URL itself is the task source, with the same destination folder
                    // as the cached path.
                    task.mediaUrl = content;
                    task.extra = targetPath;
                    mediaView.loadMediaAsync(task);
                }
            }
        } else {
            // The text "保存失败" means the save failed; nothing else happens on a false result.
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
