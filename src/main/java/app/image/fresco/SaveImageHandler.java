/*
 * Handler on a given looper that reports image-save outcomes with toasts, reading the saved path
 * from msg.obj and the outcome from msg.what. A fresh save also asks the media scanner to index
 * the file. notifySystemScanFile is static and can be called on its own.
 */
package app.image.fresco;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.common.R;

import app.base.device.Registry;

import java.net.URLConnection;

@NBSInstrumented
public class SaveImageHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public Context mContext;

    public SaveImageHandler(Looper mainLooper) {
        super(mainLooper);
        // The context comes from Registry, not from the caller.
        mContext = Registry.contextProvider.getContext();
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        // msg.obj must be a String or null; any other type throws ClassCastException here.
        String path = (String) msg.obj;
        switch (msg.what) {
            // Code 0, just saved: long toast with the path, then a media scan.
            case 0:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.image_save_complete, path), Toast.LENGTH_LONG).show();
                notifySystemScanFile(mContext, path);
                break;
            // Code 1, already saved: short toast with the path and no scan.
            case 1:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.image_has_save, path), Toast.LENGTH_SHORT).show();
                break;
            // Any other code shows the save-failure toast; the path is not used.
            default:
                Toast.makeText(mContext, R.string.image_save_fail, Toast.LENGTH_SHORT).show();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public static void notifySystemScanFile(Context mContext, String path) {
        // Returns without scanning when there is no context or the path is blank.
        if (mContext == null || Registry.textHelper.isBlank(path, false)) {
            return;
        }
        try {
            String[] mimeTypes = null;
            String type = null;
            // The suffix checks are case-sensitive, and only .jpg, .png and .jpeg get a MIME type.
            // Other paths pass null, and the scanner then infers the type from the extension.
            if (!TextUtils.isEmpty(path)) {
                if (path.endsWith(".jpg")) {
                    type = URLConnection.guessContentTypeFromName("jpg");
                } else if (path.endsWith(".png")) {
                    type = URLConnection.guessContentTypeFromName("png");
                } else if (path.endsWith(".jpeg")) {
                    type = URLConnection.guessContentTypeFromName("jpeg");
                }
                if (!TextUtils.isEmpty(type)) {
                    mimeTypes = new String[]{type};
                }
            }
            // No completion listener is given, so the caller is not told when the scan finishes.
            MediaScannerConnection.scanFile(mContext, new String[]{path}, mimeTypes, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
