package app.selector.camera;

import android.view.TextureView;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.module.selector.activity.PictureAndDecodeActivity;
import com.ralsavex.module.selector.utils.ZToast$shortToast$1;

import kotlin.jvm.internal.Intrinsics;
import n.a.h2.o_2;
import n.a.l0;
import n.a.w0;

public final class CameraPermissionCallback implements ActivityResultCallback {

    public final PictureAndDecodeActivity activity;

    public CameraPermissionCallback(PictureAndDecodeActivity pictureAndDecodeActivity) {
        this.activity = pictureAndDecodeActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        PictureAndDecodeActivity activity = this.activity;
        // The result arrives as a Boolean; a null value fails the not-null check that follows.
        Boolean allow = (Boolean) obj;
        int i = PictureAndDecodeActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(allow, "allow");
        if (allow.booleanValue()) {
            Intrinsics.checkNotNullParameter("相机权限允许，继续执行", "msg");
            TextureView textureView = activity.previewView;
            // Opens the camera at once if the preview surface is ready; otherwise it waits for the
            // surface listener. A null preview view skips both, so the camera never opens.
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
            // On denial, it only posts a message asking for the camera permission; the camera is
            // not opened and nothing is retried.
            w0 w0Var = w0.d;
            l0 dispatcher = l0.a_5;
            j.a.a0.i.b.e1(w0Var, o_2.b_4, null, new ZToast$shortToast$1(null, "请先授予相机使用权限", null), 2, (Object) null);
        }
    }
}
