/*
 * Handles the result of a multi-permission request for the scan screen. If every permission in the
 * map was granted, it sets the photo save directory and wires the back button to cancel the scan.
 * It also attaches a scan callback to the scanner view and starts the camera view's lifecycle. If
 * any permission was refused, it only shows a toast.
 */
package app.selector.camera;

import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.cameraview.BaseCameraView;
import com.ralsavex.module.selector.activity.ScanActivity;
import com.ralsavex.module.selector.activity.ScanActivityCallback;
import com.ralsavex.module.selector.utils.ZToast;
import com.ralsavex.module.selector.widget.CusScanView2;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

    public final ScanActivity activity;

    public PermissionResultCallback(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> map) {
        ScanActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Proceed only when every requested permission was granted
        Collection<Boolean> values = map.values();
        boolean allGranted = true;
        // An empty map skips the loop and leaves allGranted true. With {camera: true, storage:
        // false}, the false entry sets allGranted to false and the toast path runs.
        if (!values.isEmpty()) {
            Iterator<Boolean> it = values.iterator();
            while (it.hasNext()) {
                if (!((Boolean) it.next()).booleanValue()) {
                    allGranted = false;
                }
            }
        }
        if (allGranted) {
            String picDir = null;
            File externalFilesDir = activity.getExternalFilesDir("up_pic");
            if (externalFilesDir != null) {
                picDir = externalFilesDir.getAbsolutePath();
            }
            // The save path is the app-specific external up_pic directory plus a trailing
            // separator, so file names can be appended to it directly.
            activity.savePath = Intrinsics.stringPlus(picDir, File.separator);
            Intrinsics.checkNotNullParameter("相机权限允许，继续执行", "msg");
            ImageView imageView = activity.backIcon;
            if (imageView != null) {
                imageView.setOnClickListener(new CancelScanClickListener(activity));
            }
            CusScanView2 cusScanView2 = activity.scanView;
            if (cusScanView2 != null) {
                cusScanView2.setCallBack(new ScanActivityCallback(activity));
            }
            BaseCameraView cameraView = activity.scanView;
            if (cameraView != null) {
                // synchLifeStart is given the activity and runs only after the back-button and
                // scan callbacks above are in place.
                cameraView.synchLifeStart(activity);
                return;
            }
            return;
        }
        ZToast.INSTANCE.shortToast(activity, "请先授予相机和存储的使用权限");
    }
}
