/*
 * Drawee view that makes sure Fresco is initialized before the parent constructor runs, and
 * reports each final image through an ImageReadyRunnable posted to the view's queue. setImageURI
 * wraps every load in a controller whose listener, in onFinalImageSet, posts the runnable and
 * stores it in pendingRunnable. onDetach removes that stored runnable so it does not run after
 * detachment. setImageDrawableId sends resource images through the same path.
 */
package com.ralsavex.uilib.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import app.text.util.StringHelper;
import app.base.AppContext;
import app.image.fresco.FrescoConfigProvider;
import app.image.fresco.ImageReadyRunnable;

/**
 * fresco 框架的控件
 * 未初始化 fresco 时会先初始化，图片设置完成后投递回调
 */
public class ZZSimpleDraweeView extends SimpleDraweeView {

    public static final int DEFAULT_VALUE = 0;

    /**
     * 标签
     */
    public String traceTag;

    /**
     * 图片设置完成后投递的 Runnable
     */
    public Runnable pendingRunnable;

    public ZZSimpleDraweeView(Context context) {
        // initFrescoFor runs inside the super argument because that is the only code allowed
        // before the parent constructor, and SimpleDraweeView needs Fresco initialized when it is
        // constructed. The initFresco call after it does nothing once initialization has
        // succeeded.
        super(initFrescoFor(context));
        initFresco();
    }

    /**
     * 初始化 fresco
     */
    public static void initFresco() {
        // 未初始化时，使用默认配置初始化
        if (!Fresco.hasBeenInitialized()) {
            try {
                // Any exception is printed and swallowed, leaving Fresco uninitialized; later
                // calls try again because hasBeenInitialized stays false.
                Fresco.initialize(AppContext.Holder.INSTANCE.getApplication(), FrescoConfigProvider.getPipelineConfig());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the context unchanged, so that initialization can run as an expression inside a
     * constructor's super call.
     */
    private static Context initFrescoFor(Context context) {
        initFresco();
        return context;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * 获取标签
     */
    public String getTraceTag() {
        return traceTag;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // 取消尚未执行的图片就绪回调
        if (pendingRunnable != null) {
            // pendingRunnable holds the runnable from the most recent final-image callback.
            removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    @Override
    public void setController(@Nullable DraweeController draweeController) {
        super.setController(draweeController);
    }

    /**
     * 通过资源 id 设置图片
     */
    public void setImageDrawableId(final int drawableId) {
        setImageURI(Uri.parse(StringHelper.newBuilderFromString("res://").append(getContext().getPackageName()).append("/").append(drawableId).toString()));
    }

    @Override
    public void setImageURI(final Uri uri, final Object callerContext) {
        // Passing the current controller as the old one lets the builder reuse it instead of
        // creating a fresh controller on each call.
        try {
            // Only onFinalImageSet acts; intermediate images, failures, submit and release are
            // ignored, so a failed load posts no runnable.
            ControllerListener controllerListener = new ControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object o, Animatable animatable) {
                    ImageInfo imageInfo = (ImageInfo) o;
                    // A null uri passes a null url to the runnable instead of failing.
                    final String url = uri == null ? null : uri.toString();
                    // 投递回调，并记录以便在 onDetach 中取消
                    post(pendingRunnable = new ImageReadyRunnable(ZZSimpleDraweeView.this, id, url, imageInfo));
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }
            };

            // 构建 Controller
            setController(getControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setCallerContext(callerContext)
                    .setUri(uri).setOldController(this.getController()).build());
        } catch (Exception ignored) {
            // fresco 加载异常时，回退到父类实现
            super.setImageURI(uri, callerContext);
            // The fallback loads without the listener, so no ImageReadyRunnable is posted for this
            // image.
            ignored.printStackTrace();
        }
    }

    /**
     * 设置标签
     */
    public void setTraceTag(String tag) {
        traceTag = tag;
    }

    public ZZSimpleDraweeView(Context context, AttributeSet attrs) {
        super(initFrescoFor(context), attrs);
        initFresco();
    }

    public ZZSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(initFrescoFor(context), attrs, defStyleAttr);
        initFresco();
    }
}
