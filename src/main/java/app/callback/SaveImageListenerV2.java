/*
 * Runs after a storage permission request and saves the current item's image of a LocalMediaViewV2
 * into a folder under the public DCIM directory. The address is the item's content string or the
 * pic field of a PicInfoVo, and isVideoCached on that address picks the route. If it passes and a
 * cached file exists, a MediaLoadTask copies from the cache. If it passes without a cache file,
 * the Fresco pipeline fetches a resized image for ImageSaveSubscriberV2. Any other non-blank
 * address is queued as is, and a denied permission shows a failure toast.
 */
package app.callback;

import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.base.preview.LocalMediaViewV2;
import com.ralsavex.base.preview.PicInfoVo;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;
import app.text.util.StringHelper;
import privacy.permission.dialog.ResultCallback;

import java.io.File;

/**
 * 保存图片监听器
 */
public final class SaveImageListenerV2 implements ResultCallback {

    public final LocalMediaViewV2 localMediaView;
    public final FragmentActivity activity;

    public SaveImageListenerV2(LocalMediaViewV2 localMediaView, FragmentActivity activity) {
        this.localMediaView = localMediaView;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object permissionResult) {
        LocalMediaViewV2 localMediaView = this.localMediaView;
        FragmentActivity activity = this.activity;
        // The callback expects a Boolean; a null or non-Boolean result throws at this cast.
        boolean granted = (boolean) permissionResult;
        if (granted) {
            // The address remains empty for any other content type, and the isBlank check keeps an
            // empty address out of the last branch.
            String url = "";
            if (localMediaView.currentVo.getContent() instanceof String) {
                url = (String) localMediaView.currentVo.getContent();
            } else if (localMediaView.currentVo.getContent() instanceof PicInfoVo) {
                PicInfoVo picInfoVo = (PicInfoVo) localMediaView.currentVo.getContent();
                url = picInfoVo.pic;
            }
            if (localMediaView.isVideoCached(url)) {
                //判断此图片是否已经下载过，在缓存中存在，就直接保存原图
                if (AppUtils.getCachedFilePathOf(url) != null && AppUtils.isLocalFileExists(AppUtils.getCachedFilePathOf(url))) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Target path is DCIM/ralsavex/ plus a name from appendStringHash on the
                    // url, with a .png suffix.
                    String fileName = StringHelper.appendStringHash(url, stringBuilder, ".png");
                    File mainDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // If there is no DCIM directory, the save is silently skipped.
                    if (mainDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringHelper.appendAbsolutePath(mainDir, builder, "/ralsavex");
                        String filePath = StringHelper.appendTwoStrings(builder, File.separator, fileName);
                        // MediaLoadTask is an inner class created on this view; key holds the
                        // cached file path and payload the destination path.
                        LocalMediaViewV2.MediaLoadTask loadRequest = localMediaView.new MediaLoadTask();
                        loadRequest.key = AppUtils.getCachedFilePathOf(url);
                        loadRequest.payload = filePath;
                        localMediaView.loadMediaAsync(loadRequest);
                    }
                } else {
                    //图片在缓存中不存在，那么先读取缓存中的流写入文件夹中，如果缓存中没有这个流，那么下载后再写入文件夹中
                    if (localMediaView.isVideoCached(url)) {
                        // The address is rewritten by buildResizedImageUrl with 800, and that same
                        // address is given to ImageSaveSubscriberV2, whose callbacks
                        // ThreadExecutor2 runs.
                        final String _URL = AppUtils.buildResizedImageUrl(url, 800);
                        ImageRequest imageRequest = ImageRequest.fromUri(_URL);
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, ServiceRegistry.getAppEnvironment());
                        dataSource.subscribe(new ImageSaveSubscriberV2(localMediaView, _URL), new ThreadExecutor2(localMediaView));
                    }
                }
            } else {
                if (!AppUtils.isBlank(url)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The file name is derived from the whole current item through
                    // appendMediaHash, and the key is the raw address instead of a cached file.
                    String fileName = StringHelper.appendMediaHash(localMediaView.currentVo, stringBuilder, ".png");
                    File mainDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    if (mainDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringHelper.appendAbsolutePath(mainDir, builder, "/ralsavex");
                        String filePath = StringHelper.appendTwoStrings(builder, File.separator, fileName);
                        LocalMediaViewV2.MediaLoadTask loadRequest = localMediaView.new MediaLoadTask();
                        loadRequest.key = url;
                        loadRequest.payload = filePath;
                        localMediaView.loadMediaAsync(loadRequest);
                    }
                }
            }
        } else {
            // The toast text means "save failed".
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
