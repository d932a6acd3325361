/*
 * Runs after a storage permission request and saves the media view's current image into a folder
 * under the public DCIM directory. The address comes from the item's content, either a plain
 * string or the pic field of a PicInfoVo. For a supported format with a cached file, that file is
 * queued through the view's loadAsync. For a supported format without one, the image is fetched
 * through the Fresco pipeline and handed to BitmapSaveSubscriber. Other non-blank addresses go
 * straight to loadAsync, and a denied permission shows a failure toast.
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
import com.ralsavex.base.preview.LocalMediaView;
import com.ralsavex.base.preview.PicInfoVo;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;
import app.text.util.StringHelper;
import privacy.permission.dialog.ResultCallback;

import java.io.File;

/**
 * 保存图片监听器
 */
public final class SaveImageListener implements ResultCallback {

    public final LocalMediaView localMediaView;
    public final FragmentActivity activity;

    public SaveImageListener(LocalMediaView localMediaView, FragmentActivity activity) {
        this.localMediaView = localMediaView;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object permissionResult) {
        LocalMediaView localMediaView = this.localMediaView;
        FragmentActivity activity = this.activity;
        // The result must be a Boolean; the cast unboxes it, so a null or another type throws
        // here.
        boolean granted = (boolean) permissionResult;
        if (granted) {
            // The address stays empty when the content is neither a String nor a PicInfoVo; if it
            // reaches the last branch, the isBlank check stops it there.
            String url = "";
            if (localMediaView.currentMedia.getContent() instanceof String) {
                url = (String) localMediaView.currentMedia.getContent();
            } else if (localMediaView.currentMedia.getContent() instanceof PicInfoVo) {
                PicInfoVo picInfoVo = (PicInfoVo) localMediaView.currentMedia.getContent();
                url = picInfoVo.pic;
            }
            if (localMediaView.isSupportedFormat(url)) {
                //判断此图片是否已经下载过，在缓存中存在，就直接保存原图
                if (AppUtils.getCachedFilePathOf(url) != null && AppUtils.isLocalFileExists(AppUtils.getCachedFilePathOf(url))) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Target path is DCIM/ralsavex/ plus a name from appendStringHash on the
                    // url, with a .png suffix.
                    String fileName = StringHelper.appendStringHash(url, stringBuilder, ".png");
                    File mainDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // With no DCIM directory, nothing is queued and no message is shown.
                    if (mainDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringHelper.appendAbsolutePath(mainDir, builder, "/ralsavex");
                        String filePath = StringHelper.appendTwoStrings(builder, File.separator, fileName);
                        // LoadRequest is an inner class, so it is created through this view
                        // instance; source is the cached file and data is the target path.
                        LocalMediaView.LoadRequest loadRequest = localMediaView.new LoadRequest();
                        loadRequest.source = AppUtils.getCachedFilePathOf(url);
                        loadRequest.data = filePath;
                        localMediaView.loadAsync(loadRequest);
                    }
                } else {
                    //图片在缓存中不存在，那么先读取缓存中的流写入文件夹中，如果缓存中没有这个流，那么下载后再写入文件夹中
                    if (localMediaView.isSupportedFormat(url)) {
                        // The image is fetched as a decoded image from the address returned by
                        // buildResizedImageUrl with 800. BitmapSaveSubscriber gets that same
                        // address, and its callbacks run on MediaExecutor.
                        final String _URL = AppUtils.buildResizedImageUrl(url, 800);
                        ImageRequest imageRequest = ImageRequest.fromUri(_URL);
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, ServiceRegistry.getAppEnvironment());
                        dataSource.subscribe(new BitmapSaveSubscriber(localMediaView, _URL), new MediaExecutor(localMediaView));
                    }
                }
            } else {
                if (!AppUtils.isBlank(url)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // In this branch the file name comes from appendMediaHash on the whole current
                    // item rather than on the address, and the source is the address itself.
                    String fileName = StringHelper.appendMediaHash(localMediaView.currentMedia, stringBuilder, ".png");
                    File mainDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    if (mainDir != null) {
                        StringBuilder builder = new StringBuilder();
                        StringHelper.appendAbsolutePath(mainDir, builder, "/ralsavex");
                        String filePath = StringHelper.appendTwoStrings(builder, File.separator, fileName);
                        LocalMediaView.LoadRequest loadRequest = localMediaView.new LoadRequest();
                        loadRequest.source = url;
                        loadRequest.data = filePath;
                        localMediaView.loadAsync(loadRequest);
                    }
                }
            }
        } else {
            // The toast text means "save failed".
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
