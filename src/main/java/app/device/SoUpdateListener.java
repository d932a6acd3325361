/*
 * Finishes a native library update after a download completes. It works out where the library
 * should live, copies the downloaded file there, and on success records the new version, loads the
 * library and publishes an update-complete result. Errors and every unsuccessful copy outcome end
 * in UsbMgrUtils.reportUpdateFailed(true). The target path is held in the shared static
 * AppConfig.soFileSavePath, which this class may overwrite and then reads, so a value set
 * elsewhere is used when no file name can be taken from the URL.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.utils.UsbMgrUtils;
import com.ralsavex.huntertools.utils.forece.HunterConstants;
import com.ralsavex.huntertools.vo.CheckResultVo;
import com.ralsavex.huntertools.vo.CheckVerVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util3.AppUtils;
import app.inspection.config.AppConfig;
import app.inspection.report.FileDownloader;
import app.inspection.report.ReportMarker;
import app.text.util.StringHelper;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class SoUpdateListener implements ReportMarker {
    /**
     * Position of the file name inside the package URL (its last slash); null or -1 leaves the
     * existing AppConfig path untouched.
     */
    public final Integer index;
    public final Context context;
    public final CheckVerVo checkVerVo;

    public SoUpdateListener(Integer index, Context context, CheckVerVo checkVerVo) {
        this.index = index;
        this.context = context;
        this.checkVerVo = checkVerVo;
    }

    @Override
    public void onError(@Nullable String errorInfo) {
        UsbMgrUtils.INSTANCE.reportUpdateFailed(true);
    }

    @Override
    public void onDownloaded(@Nullable String savePath) {
        // -1: no source, -2: no target path, -3: source missing, -4: target dir not created,
        // -5: copy failed, 0: copied, 1: target already present
        int needUpdate = -1;
        String fileName = "";
        // A null index passes this test but still gives an empty name, because subPath stays null.
        if (this.index == null || this.index.intValue() != -1) {
            String subPath;
            if (this.index != null) {
                CheckVerVo checkVerVo = this.checkVerVo;
                int startIndex = this.index.intValue();
                String packageUrl = checkVerVo.getPackageUrl();
                if (packageUrl != null) {
                    // For packageUrl "dl/v2/libx.so" and index 5 this gives "/libx.so", whose
                    // leading slash joins it to the files dir path below.
                    subPath = packageUrl.substring(startIndex);
                    Intrinsics.checkNotNullExpressionValue(subPath, "(this as java.lang.String).substring(startIndex)");
                } else {
                    subPath = null;
                }
            } else {
                subPath = null;
            }

            fileName = subPath == null ? "" : subPath;
        }

        // An empty name keeps whatever AppConfig.soFileSavePath already held; if that is null or
        // empty, the -2 check catches it.
        if (fileName.length() > 0) {
            AppConfig.soFileSavePath = StringHelper.concatTwo(this.context.getFilesDir().toString(), fileName);
        }

        FileDownloader helper = new FileDownloader();

        String source = savePath;
        String target = AppConfig.soFileSavePath;

        // A null or empty savePath leaves needUpdate at -1, which is reported as a failed update.
        if (source != null && !source.isEmpty()) {
            if (TextUtils.isEmpty(target)) {
                needUpdate = -2;
            } else {
                if (!helper.fileExists(source)) {
                    needUpdate = -3;
                } else if (helper.fileExists(target)) {
                    needUpdate =  1;
                } else {
                    File parentDir;
                    boolean createdParentDir;
                    File f = new File(target);
                    if (!f.exists()) {
                        parentDir = f.getParentFile();
                        if (!parentDir.exists())
                            createdParentDir = parentDir.mkdirs();
                        else
                            createdParentDir = true;
                    } else {
                        createdParentDir = true;
                    }

                    if (!createdParentDir) {
                        needUpdate = -4;
                    } else {
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            inputStream = new FileInputStream(source);
                            outputStream = new FileOutputStream(target);
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] data = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(data)) > 0) {
                                outputStream.write(data, 0, bytesRead);
                            }
                            needUpdate = 0;
                        } catch (Exception e) {
                            needUpdate = -5;
                        } finally {
                            helper.closeQuietly(inputStream);
                            helper.closeQuietly(outputStream);
                            // Only a failed copy deletes the target, so no partial library remains
                            // to be loaded later.
                            if (needUpdate == -5) {
                                new File(target).delete();
                            }
                        }
                    }
                }
            }
        }

        // Codes 0 and 1 both count as success; every negative code goes to reportUpdateFailed.
        if(needUpdate == 0 || needUpdate == 1){
            // The version is saved before any loading, so it is recorded even when no file gets
            // loaded.
            AppUtils.saveSoVersion(checkVerVo.getVerCodeName());
            String soPath = AppConfig.soFileSavePath;
            File soFile;
            // System.load needs an existing file at an absolute path; when this check fails,
            // loading is skipped but success is still traced and published.
            if (soPath != null && !soPath.isEmpty() && (soFile = new File(soPath)).isFile() && soFile.exists()) {
                System.load(AppConfig.soFileSavePath);
            }
            LegoUtil.trace("page_usb", "usb_update_success");
            CheckResultVo checkResultVo = new CheckResultVo("0", HunterConstants.TYPE_ON_UPDATE_COMPLETE, "", null, "");
            QualityInspectionTools.INSTANCE.getMHunterObserver$huntertools_release().publish(new Gson().toJson(checkResultVo));
        }else {
            UsbMgrUtils.INSTANCE.reportUpdateFailed(true);
        }
    }
}
