/*
 * Failure handler for thumbnail loading in the original image pager: showFailure writes the
 * throwable's message to the warning log and then hides the progress wheel.
 */
package app.callback;

import android.view.View;

import app.text.util.StringHelper;
import app.util3.AppUtils;
import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.common.ProgressWheel;
import app.image.fresco.viewer.download.ImageDownloader.ThumbnailListener;

/**
 * 加载失败回调
 * 功能：记录日志并隐藏进度圈
 */
public class ProgressWheelErrorHandler implements ThumbnailListener {
    public final ProgressWheel progressWheel;

    public ProgressWheelErrorHandler(OriginalImagePager.MediaPagerAdapter pager, ProgressWheel wheel) {

        this.progressWheel = wheel;
    }

    /**
     * The throwable's message is read directly, so a null throwable throws NullPointerException
     * before the wheel is hidden.
     */
    public  void showFailure(Throwable throwable) {
        AppUtils.logWarn(StringHelper.newBuilderFromString("dev: onFail: ").append(throwable.getMessage()).toString());
        this.progressWheel.setVisibility(View.GONE);
    }


}
