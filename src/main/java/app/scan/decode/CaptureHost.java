package app.scan.decode;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.Result;
import com.ralsavex.uilib.zxing.ViewfinderView;

/**
 * 扫描功能宿主接口
 */
public interface CaptureHost {

    /**
     * Results from the decode thread arrive as messages on getHandler(): decode_succeeded or
     * decode_failed for camera frames, and decode_img_succeeded or decode_img_failed for image
     * files, with the Result in obj on success.
     */
    ViewfinderView getViewfinderView();

    void drawViewfinder();

    /**
     * 解码成功
     *
     * @param result 扫描结果
     */
    void onDecodeSucceeded(Result result);

    /**
     * 设置结果
     *
     * @param result 结果
     */
    void setResultAndFinish(Intent result);

    /**
     * 相机是否正在预览
     */
    boolean isCameraPreviewing();

    /**
     * 取扫描区域
     *
     * @param screenResolution 分辨率
     *
     * @return 结果
     */
    Rect getFramingRectFor(Point screenResolution);

    /**
     * 活动
     *
     * @return 宿主活动
     */
    FragmentActivity getActivity();

    /**
     * 取Handler
     *
     * @return handler
     */
    Handler getHandler();

    /**
     * 接收到扫描结果
     *
     * @param result 结果
     */
    void onResultReceived(Result result);
}
