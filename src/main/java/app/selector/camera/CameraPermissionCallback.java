/*
 * Handles the result of a camera permission request for the picture-and-decode screen. When
 * permission is granted, it opens the camera at once if the preview TextureView already has a
 * surface, or else installs a surface listener on the preview. When permission is denied, it shows
 * a short toast and does nothing else.
 */
package app.selector.camera;

import android.view.TextureView;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.module.selector.activity.PictureAndDecodeActivity;
import com.ralsavex.module.selector.utils.ZToast;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPermissionCallback implements ActivityResultCallback<Boolean> {

    public final PictureAndDecodeActivity activity;

    public CameraPermissionCallback(PictureAndDecodeActivity pictureAndDecodeActivity) {
        this.activity = pictureAndDecodeActivity;
    }

    @Override
    public final void onActivityResult(Boolean allow) {
        PictureAndDecodeActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(allow, "allow");
        if (allow.booleanValue()) {
            Intrinsics.checkNotNullParameter("相机权限允许，继续执行", "msg");
            TextureView textureView = activity.previewView;
            // A null preview view counts as not available, so control falls to the else branch,
            // where the null check then skips installing the listener too.
            if (textureView == null ? false : textureView.isAvailable()) {
                activity.openCamera();
            } else {
                // Open the camera once the preview surface becomes available
                TextureView textureView2 = activity.previewView;
                if (textureView2 != null) {
                    textureView2.setSurfaceTextureListener(activity.new PreviewSurfaceListener());
                }
            }
        } else {
            ZToast.INSTANCE.shortToast(activity, "请先授予相机使用权限");
        }
    }
}
