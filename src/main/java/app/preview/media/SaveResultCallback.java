package app.preview.media;

import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.base.preview.PicInfoVo;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

import app.files.io.FileHelper;
import privacy.permission.dialog.ResultCallback;
import app.util3.AppUtils;
import app.modules.widget.core.ContextHolder;
import app.outline.text.builder.StringBuilderOutline;
import app.reactive.core.common.text.TextChecker;

import java.io.File;

/**
 * Handles a permission result: obj must be a non-null Boolean. True saves the current image to
 * DCIM/sampleapp, and false shows a failure toast.
 */
public final class SaveResultCallback implements ResultCallback {

    public final LuxuryLocalMediaView mediaView;

    public final FragmentActivity activity;

    public SaveResultCallback(LuxuryLocalMediaView luxuryLocalMediaView, FragmentActivity fragmentActivity) {
        this.mediaView = luxuryLocalMediaView;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onResult(Object obj) {
        LuxuryLocalMediaView mediaView = this.mediaView;
        FragmentActivity activity = this.activity;
        Boolean granted = (Boolean) obj;
        if (granted) {
            String content;
            // Content may be a URL string or a PicInfoVo. Anything else becomes empty, which saves
            // nothing.
            if (mediaView.mediaVo.getContent() instanceof String) {
                content = (String) mediaView.mediaVo.getContent();
            } else if (mediaView.mediaVo.getContent() instanceof PicInfoVo) {
                content = ((PicInfoVo) mediaView.mediaVo.getContent()).pic;
            } else {
                content = "";
            }
            if (mediaView.isNetworkUrl(content)) {
                // A network image already cached on disk is copied from its cache file, not
                // fetched again.
                if (AppUtils.getCachedFilePath(content) != null && FileHelper.exists(AppUtils.getCachedFilePath(content))) {
                    String fileName = StringBuilderOutline.buildFromText(content, new StringBuilder(), ".png");
                    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // With no DCIM directory, nothing is saved and no message is shown.
                    if (dcimDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringBuilderOutline.appendFilePath(dcimDir, builder, "/sampleapp");
                        String targetPath = StringBuilderOutline.appendAndBuild(builder, File.separator, fileName);
                        LuxuryLocalMediaView.SaveTask task = new LuxuryLocalMediaView.SaveTask();
                        task.sourcePath = AppUtils.getCachedFilePath(content);
                        task.targetPath = targetPath;
                        mediaView.saveImage(task);
                    }
                } else if (mediaView.isNetworkUrl(content)) {
                    // With no cached file, the URL from AppUtils.resizeUrl with 800 is fetched and
                    // decoded, then LuxuryImageSaveSubscriber writes it on a LuxuryThreadExecutor
                    // thread.
                    String url = AppUtils.resizeUrl(content, 800);
                    ImageRequest request = ImageRequest.fromUri(url);
                    Fresco.getImagePipeline().fetchDecodedImage(request, ContextHolder.getContext())
                            .subscribe(new LuxuryImageSaveSubscriber(mediaView, url), new LuxuryThreadExecutor(mediaView));
                }
            } else if (!TextChecker.isEmpty(content)) {
                // Non-network, non-empty content is taken as a local path and copied directly.
                StringBuilder builder = new StringBuilder();
                String fileName = StringBuilderOutline.buildFromMedia(mediaView.mediaVo, builder, ".png");
                File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (dcimDir != null) {
                    StringBuilder pathBuilder = new StringBuilder();
                    StringBuilderOutline.appendFilePath(dcimDir, pathBuilder, "/sampleapp");
                    String targetPath = StringBuilderOutline.appendAndBuild(pathBuilder, File.separator, fileName);
                    LuxuryLocalMediaView.SaveTask task = new LuxuryLocalMediaView.SaveTask();
                    task.sourcePath = content;
                    task.targetPath = targetPath;
                    mediaView.saveImage(task);
                }
            }
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, "保存失败", 0).show();
        }
    }
}
