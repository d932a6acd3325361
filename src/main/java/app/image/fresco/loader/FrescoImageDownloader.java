/*
 * Fresco-backed ImageDownloader. downloadImage returns a file from the main disk cache, or the
 * request's own source file, when one exists; otherwise it fetches the encoded image and lets
 * CacheFileDownloadSubscriber write it to a cache file on this class's background executor.
 * createThumbnailView inflates a zoomable drawee for a BigImageView and drives a progress wheel
 * from load events. Any non-null ThumbnailListener is cast to ProgressWheelErrorHandler, so it
 * must be one.
 */
package app.image.fresco.loader;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.uilib.common.R;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import app.callback.ProgressWheelErrorHandler;
import app.image.fresco.viewer.download.ImageDownloader;
import app.util3.AppUtils;

import java.io.File;

public final class FrescoImageDownloader implements ImageDownloader {
    /**
     * Sized to the processor count; here it only runs the fetch subscriber.
     */
    public final DefaultExecutorSupplier executorSupplier;

    public final Context context;

    public FrescoImageDownloader(final Context context) {
        this.context = context;
        this.executorSupplier = new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors());
    }

    /**
     * On a hit the listener gets onCacheHit, onFileReady and onFinish, with no onStart; on a miss
     * it gets onStart and onProgress(0), then the subscriber's callbacks.
     */
    public void downloadImage(final Uri uri, final DownloadListener2 downloaderCallBack) {
        final ImageRequest imageRequest = ImageRequest.fromUri(uri);

        // check if a file already exists in the mainFileCache
        FileCache mainFileCache = ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, false);

        // Starts as the request's source file, which for a local URI is the image itself; a
        // main-cache entry replaces it below.
        File file = imageRequest.getSourceFile();
        // The cast below expects the main cache to hand back file-backed resources.
        if (mainFileCache.hasKey(cacheKey) && mainFileCache.getResource(cacheKey) != null) {
            final BinaryResource resource = mainFileCache.getResource(cacheKey);
            file = ((FileBinaryResource) resource).getFile();
        }

        // file exists!
        if (file.exists()) {
            // The file is handed back directly, and nothing is copied.
            downloaderCallBack.onCacheHit(file);
            downloaderCallBack.onFileReady(file);
            downloaderCallBack.onFinish();
            return;
        }
        downloaderCallBack.onStart();
        downloaderCallBack.onProgress(0);

        // file does not exist, download with fresco
        Fresco.getImagePipeline()
                .fetchEncodedImage(imageRequest, true)
                .subscribe(
                        new CacheFileDownloadSubscriber(context, downloaderCallBack){},
                        executorSupplier.forBackgroundTasks());
    }

    /**
     * Inflates the thumbnail layout, attaches a controller whose listener toggles the drawee
     * matrix and the progress wheel, and sets a hierarchy with FIT_CENTER scaling, a FIT_XY
     * failure image and a progress drawable feeding the wheel.
     */
    public ExcellentDraweeView createThumbnailView(final BigImageView parent, final Uri imageUri, final ThumbnailListener thumbnailListener) {
        final ExcellentDraweeView thumbnail = (ExcellentDraweeView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_fresco_thumbnail, parent, false);
        final BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(final String id, final Object imageInfo, final Animatable animatable) {
                // Cast before the null check; a null info skips only the size update.
                ImageInfo info = (ImageInfo) imageInfo;
                super.onFinalImageSet(id, imageInfo, animatable);
                // Once the image is shown, the drawee matrix is enabled and the decoded width and
                // height are passed to the view.
                thumbnail.setEnableDraweeMatrix(true);
                if (info != null) {
                    thumbnail.updateImageSize(info.getWidth(), info.getHeight());
                }
                if (thumbnailListener != null) {
                    // The wheel is hidden once the final image is set.
                    ProgressWheelErrorHandler handler = (ProgressWheelErrorHandler) thumbnailListener;
                    AppUtils.logDebug("dev: onSuccess: ");
                    handler.progressWheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // Failure disables the matrix and lets the handler show the error.
                thumbnail.setEnableDraweeMatrix(false);
                if (thumbnailListener != null) {
                    ((ProgressWheelErrorHandler) thumbnailListener).showFailure(throwable);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                // A failed intermediate image is handled the same way as a final failure.
                thumbnail.setEnableDraweeMatrix(false);
                if (thumbnailListener != null) {
                    ((ProgressWheelErrorHandler) thumbnailListener).showFailure(throwable);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                ImageInfo info = (ImageInfo) imageInfo;
                super.onIntermediateImageSet(id, imageInfo);
                // An intermediate image is treated like the final one: matrix on, size updated,
                // wheel hidden.
                thumbnail.setEnableDraweeMatrix(true);
                if (info != null) {
                    thumbnail.updateImageSize(info.getWidth(), info.getHeight());
                }
                if (thumbnailListener != null) {
                    ProgressWheelErrorHandler handler = (ProgressWheelErrorHandler) thumbnailListener;
                    AppUtils.logDebug("dev: onSuccess: ");
                    handler.progressWheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }
        };

        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setControllerListener(controllerListener)
                .setTapToRetryEnabled(false)
                .setOldController(thumbnail.getController())
                .build();

        final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(parent.getContext().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(parent.getContext().getResources().getDrawable(R.drawable.load_image_fail), ScalingUtils.ScaleType.FIT_XY)
                .setProgressBarImage(new ProgressBarDrawable() {
                    @Override
                    public boolean onLevelChange(int level) {
                        // Maps the drawable level 0 to 10000 onto a percent, e.g. level 5000 gives
                        // 50, which sets the wheel to 180 and its text to "50%".
                        double currentProgress = ((double) level / 10000d) * 100;
                        if (thumbnailListener != null) {
                            int progress = (int) currentProgress;
                            ProgressWheelErrorHandler handler = (ProgressWheelErrorHandler) thumbnailListener;
                            AppUtils.logDebug("dev: onProgress: " + progress);
                            // the wheel is drawn in degrees: 100% maps to 360
                            handler.progressWheel.setProgress((int) (progress * 3.6F));
                            handler.progressWheel.setText(progress + "%");
                        }
                        // Returning true tells Drawable that the level change changed its
                        // appearance.
                        return true;
                    }
                }).build();

        thumbnail.setController(controller);
        thumbnail.setHierarchy(hierarchy);
        return thumbnail;
    }
}
