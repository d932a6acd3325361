package com.ralsavex.uilib.image.originalimageview.bigimageviewer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.uilib.common.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import app.callback.ProgressBinder;
import app.image.fresco.viewer.ImageViewerHolder;
import app.image.fresco.viewer.animation.HideOnAnimationEndListener;
import app.image.fresco.viewer.animation.ViewAnimationMarker;
import app.image.fresco.viewer.callback.ViewerCallback;
import app.image.fresco.viewer.download.ImageDownloader;
import app.image.fresco.loader.FrescoImageDownloader;
import zoom.listener.SingleTapCallback;
import zoom.listener.ViewTapCallback;
import image.source.ImageSource2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class manages the view for a single image.
 * <p>
 * It uses {@link SubsamplingScaleImageView} to display the image but
 * it can also show a thumbnail, a loading indicator and a failure image.
 * <p>
 * You can customize the sub-views using the available attributes:
 * <p>
 * <code>
 * <p>
 * initScaleType
 * <p>
 * optimizeDisplay
 * <p>
 * failureImageInitScaleType
 * <p>
 * failureImage
 * <p>
 * customSsivId
 * <p>
 * </code>
 */
public class BigImageView extends FrameLayout implements ImageDownloader.DownloadListener2 {

    /**
     * Index order matches the failureImageInitScaleType attribute; the default 2 gives FIT_CENTER.
     * An index outside 0..6 throws.
     */
    public static final ImageView.ScaleType[] SCALE_TYPES = {ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.CENTER_CROP};

    /**
     * Null in edit mode; the load methods cast and call it without a check.
     */
    public final ImageDownloader imageLoader;
    /**
     * The downloader reports through this forwarder, which delivers to this view's
     * DownloadListener2 methods.
     */
    public final ImageDownloader.DownloadListener2 callbacks;

    /**
     * Holds only files from onDownloaded; they are deleted on detach. Cache hits are never added,
     * so cached files are kept.
     */
    public final List<File> cachedFiles;
    public ImageDownloader.DownloadListener2 imageLoaderCallback;

    public ExcellentDraweeView photoView;
    public SubsamplingScaleImageView ssiv;
    public ViewerCallback progressIndicator;
    public View indicatorView;
    public ImageView failureImageView;
    public ImageView.ScaleType failureScaleType;
    public ImageDownloader.ThumbnailListener thumbCallback;

    /**
     * After loadImageWithThumb this holds the preview URI, not the full image URI.
     */
    public Uri imageUri;
    public boolean optimizeDisplay = false;

    public int customSsivId;
    public int initScaleType;
    public File currentImageFile;
    public OnLongClickListener longClickListener;
    public OnClickListener clickListener;
    public BusyCallback busyCallback;

    /**
     * 大图的事件监听
     */
    public SubsamplingScaleImageView.OnImageEventListener imageEventListener = new SubsamplingScaleImageView.DefaultOnImageEventListener();


    @Override
    public void onProgress(int progress) {
        if (progressIndicator != null) {
            progressIndicator.onProgress(progress);
        }

        if (imageLoaderCallback != null) {
            imageLoaderCallback.onProgress(progress);
        }
    }

    @Override
    public void onFileReady(File image) {
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onFileReady(image);
        }
    }


    @Override
    public void onCacheHit(File image) {
        String message = "onCacheHit " + image;
        currentImageFile = image;
        displayImage(image);

        if (imageLoaderCallback != null) {
            imageLoaderCallback.onCacheHit(image);
        }
    }

    @Override
    public void onDownloaded(File image) {
        String message = "onCacheMiss " + image;

        currentImageFile = image;

        // Recorded so the file is deleted when the view detaches.
        cachedFiles.add(image);
        displayImage(image);
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onDownloaded(image);
        }
    }

    @Override
    public void onError(Exception e) {
        if (failureImageView != null) {
            failureImageView.setVisibility(VISIBLE);
            // The image view is hidden only when a failure image exists; otherwise the views are
            // left as they were.
            ssiv.setVisibility(GONE);

            if (indicatorView != null) {
                indicatorView.setVisibility(GONE);
            }
        }

        if (imageLoaderCallback != null) {
            imageLoaderCallback.onError(e);
        }
    }

    @Override
    public void onStart() {
        if (progressIndicator != null) {
            indicatorView = progressIndicator.createPlaceholderView(this);
            if (indicatorView != null) {
                addView(indicatorView);
            }
            progressIndicator.onStart();
        }
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onStart();
        }
    }

    @Override
    public void onFinish() {
        // Fades the thumbnail and the indicator together over 500 ms with one shared set.
        // fillAfter keeps them transparent. The end listener is set after startAnimation, which is
        // early enough because the animation only begins on the next frame.
        if (optimizeDisplay) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            fadeOut.setFillAfter(true);
            animationSet.addAnimation(fadeOut);

            if (photoView != null) {
                photoView.startAnimation(animationSet);
            }
            if (progressIndicator != null) {
                progressIndicator.onFinish();
            }
            if (indicatorView != null) {
                indicatorView.startAnimation(animationSet);
            }
            fadeOut.setAnimationListener(new HideOnAnimationEndListener(this));
        } else {
            // Without optimizeDisplay, the thumbnail and indicator are hidden at once.
            if (progressIndicator != null) {
                progressIndicator.onFinish();
            }
            if (photoView != null) {
                photoView.setVisibility(GONE);
            }
            if (indicatorView != null) {
                indicatorView.setVisibility(GONE);
            }
        }

        if (imageLoaderCallback != null) {
            imageLoaderCallback.onFinish();
        }

        // busyCallback must be a ProgressBinder, or this cast throws.
        if (busyCallback != null) {
            ((ProgressBinder) busyCallback).progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Deleting here also affects currentImageFile when it came from a download; it still
        // points at the removed path afterwards.
        for (File image : cachedFiles) {
            image.delete();
        }
        cachedFiles.clear();
    }

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BigImageView,
                defStyle, 0);
        // XML defaults: init scale type 1, and optimizeDisplay true, which replaces the field's
        // false.
        initScaleType = attributes.getInteger(R.styleable.BigImageView_initScaleType, 1);
        if (attributes.hasValue(R.styleable.BigImageView_failureImage)) {
            int initScaleType = attributes.getInteger(R.styleable.BigImageView_failureImageInitScaleType, 2);
            failureScaleType = SCALE_TYPES[initScaleType];
            setFailureImage(attributes.getDrawable(R.styleable.BigImageView_failureImage));
        }
        optimizeDisplay = attributes.getBoolean(R.styleable.BigImageView_optimizeDisplay, true);
        customSsivId = attributes.getResourceId(R.styleable.BigImageView_customSsivId, 0);
        attributes.recycle();

        // A zero id means this view creates its own ssiv from the same attributes. Otherwise the
        // ssiv is looked up in onFinishInflate, so a custom id works only when the view is
        // inflated from XML.
        if (customSsivId == 0) {
            // no custom ssiv, initialize default ssiv
            ssiv = new SubsamplingScaleImageView(context, attrs);
            addView(ssiv);
        }
        if (isInEditMode()) {
            // No Fresco in edit mode
            imageLoader = null;
        } else {
            // Outside edit mode, the viewer must be initialized before any BigImageView is
            // constructed.
            if (ImageViewerHolder.INSTANCE == null) {
                throw new IllegalStateException("You must initialize BigImageViewer before use it!");
            }
            imageLoader = ImageViewerHolder.INSTANCE.loader;
        }

        // 下载回调经 ThreadedCallbacks 转发给当前对象
        callbacks = ThreadedCallbacks.create(ImageDownloader.DownloadListener2.class, this);
        cachedFiles = new ArrayList<>();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The ssiv must be resolved before the layout, listener and scale type below, which all
        // dereference it.
        if (ssiv == null) {
            // custom ssiv
            ssiv = findViewById(customSsivId);
        }

        // make sure the ssiv always fills the parent
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ssiv.setLayoutParams(lp);

        ssiv.setOnImageEventListener(imageEventListener);
        setInitScaleType(initScaleType);
    }

    @UiThread
    public final void displayImage(File image) {
        Uri uri = Uri.fromFile(image);
        Objects.requireNonNull(uri, "Uri must not be null");
        ssiv.setImage(ImageSource.uri(new ImageSource2(uri).uri));

        if (failureImageView != null) {
            failureImageView.setVisibility(GONE);
        }
        ssiv.setVisibility(VISIBLE);
    }

    /**
     * Shows the preview first if previewUri is not {@link Uri#EMPTY},
     * then downloads the image.
     *
     * @param previewUri The Uri of the thumbnail or {@link Uri#EMPTY} for no preview.
     * @param imageUri   The Uri of the image.
     */

    public void loadImageWithThumb(final Uri previewUri, final Uri imageUri) {
        this.imageUri = previewUri;
        // Compared by reference, so only the Uri.EMPTY instance itself skips the preview.
        if (previewUri != Uri.EMPTY) {
            // Each call, including a retry from the failure image, replaces the thumbnail view.
            if (photoView != null) {
                removeView(photoView);
            }
            photoView = ((FrescoImageDownloader) imageLoader)
                    .createThumbnailView(this, previewUri, this.thumbCallback);
            photoView.setOnPhotoTapListener(new SingleTapCallback() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap throws unless setOnClickListener was called first.
                    clickListener.onClick(view);
                }
            });
            photoView.setOnViewTapListener(new ViewTapCallback() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    clickListener.onClick(view);
                }
            });
            photoView.setOnLongClickListener(longClickListener);
            addView(photoView);

        }
        ((FrescoImageDownloader) imageLoader).downloadImage(imageUri, callbacks);
        // The retry reruns the whole load with the same preview and image URIs.
        if (failureImageView != null) {
            // set the onclick callback for retry
            failureImageView.setVisibility(GONE);
            failureImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    loadImageWithThumb(previewUri, imageUri);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Shows the image through the thumbnail view only; no download is started.
     *
     * @param imageUri The Uri of the image.
     */

    public void loadImage(final Uri imageUri) {
        // No download starts here, so no progress callbacks arrive and the ssiv gets no image.
        this.imageUri = imageUri;
        if (imageUri != Uri.EMPTY) {
            if (photoView != null) {
                removeView(photoView);
            }
            photoView = ((FrescoImageDownloader) imageLoader)
                    .createThumbnailView(this, imageUri, this.thumbCallback);
            photoView.setOnPhotoTapListener(new SingleTapCallback() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    clickListener.onClick(view);
                }
            });
            photoView.setOnViewTapListener(new ViewTapCallback() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    clickListener.onClick(view);
                }
            });
            photoView.setOnLongClickListener(longClickListener);
            addView(photoView);
        }
        if (failureImageView != null) {
            // set the onclick callback for retry
            failureImageView.setVisibility(GONE);
            failureImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    loadImage(imageUri);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * @return The image file currently displayed.
     */
    public File getCurrentImageFile() {
        return currentImageFile;
    }


    /**
     * @return The SSIV used here.
     */
    public SubsamplingScaleImageView getSSIV() {
        return this.ssiv;
    }


    /**
     * Use this with
     * {@link SubsamplingScaleImageView#setMinimumScaleType(int)}.
     */
    public void setInitScaleType(int initScaleType) {
        this.initScaleType = initScaleType;
        // Only CENTER_CROP and CUSTOM pass through; every other value becomes CENTER_INSIDE.
        switch (initScaleType) {
            case SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP:
                ssiv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                break;
            case SubsamplingScaleImageView.SCALE_TYPE_CUSTOM:
                ssiv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                break;
            default:
                ssiv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                break;
        }
    }

    /**
     * Sets the drawable used when an error occurs. Clicking it retries the
     * load once one of the load methods has run.
     */
    public void setFailureImage(Drawable drawable) {
        // A null drawable is ignored and any existing failure image is kept.
        if (drawable == null) {
            return;
        }

        if (failureImageView == null) {
            failureImageView = new ImageView(getContext());
            failureImageView.setVisibility(GONE);
            // The scale type applies only when the view is first created. The constructor reads
            // failureScaleType before calling this method.
            if (failureScaleType != null) {
                failureImageView.setScaleType(failureScaleType);
            }
            addView(failureImageView);
        }

        failureImageView.setImageDrawable(drawable);
    }

    /**
     * @param scaleType The {@link android.widget.ImageView.ScaleType}
     *                  to use for the failure image. It is possible, e.g., that you want to
     *                  center the failure image by setting this to {@code ImageView.ScaleType.CENTER}.
     */

    public void setFailureImageInitScaleType(ImageView.ScaleType scaleType) {
        // Affects only a failure view created after this call, not an existing one.
        failureScaleType = scaleType;
    }

    //region Callbacks region
    /**
     * Adds the progress indicator to this image view.
     * <p>
     * The loadingView lifecycle is managed by {@link BigImageView} and it
     * will show the loadingView when the loading starts and will hide
     * it when the loading finishes.
     */

    public void setProgressIndicator(ViewerCallback progressIndicator) {
        this.progressIndicator = progressIndicator;
    }


    /**
     * 不做任何处理
     */
    public void setImageSaveCallback(ViewAnimationMarker callback) {
    }

    /**
     * 设置缩略图回调
     */
    public void setThumbCallback(ImageDownloader.ThumbnailListener callback) {
        this.thumbCallback = callback;
    }

    /**
     * On click listener to be set on the {@link SubsamplingScaleImageView}.
     * 来自view的Listener
     *
     * @param l The callback that will run.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        clickListener = l;
        // The ssiv must exist, so with a custom ssiv id call this only after inflation.
        ssiv.setOnClickListener(l);
    }

    /**
     * On long click listener to be set on the {@link SubsamplingScaleImageView}.
     * SSIV that is used as the callback source.
     */
    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        longClickListener = l;
        // Same ordering rule as setOnClickListener; the listener is also kept for thumbnail views
        // created later.
        ssiv.setOnLongClickListener(l);
    }

    /**
     * Set custom callbacks.
     *
     * @param callbacks the group of callbacks.
     */

    public void setImageLoaderCallback(ImageDownloader.DownloadListener2 callbacks) {
        this.imageLoaderCallback = callbacks;
    }

    /**
     * 设置加载结束时需要重新显示其视图的回调
     */
    public void setBusyCallback(BusyCallback builder) {
        this.busyCallback = builder;
    }

    /** Shows (View.VISIBLE) or hides the busy callback's progress bar. */
    public void setProgressState(int visibility) {
        if (busyCallback != null) {
            ((ProgressBinder) busyCallback).progressBar.setVisibility(visibility);
        }
    }
    //endregion

    public interface BusyCallback {
    }
}
