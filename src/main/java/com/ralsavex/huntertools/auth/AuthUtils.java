/*
 * Drives a device authorization and app install flow. setAuthStr filters on authType and udId,
 * then getAuthOne posts the auth string asynchronously with OkHttp. It hands the server's respData
 * with status 0, or an empty string with -1004, to UsbMgrUtils.INSTANCE.SetAuthorizedStr. Failures
 * are traced through LegoUtil and, when QualityInspectionTools.mInstallListener is set, sent to it
 * as CheckResultVo JSON. installAppStart sends an installapp request through UsbMgrUtils and maps
 * its JSON Code to 0 or -1, while the copy helpers stage asset files into app storage and
 * turnBleActivity shares a cached apk over the Bluetooth share activity.
 */
package com.ralsavex.huntertools.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.listener.InstallAppListener;
import com.ralsavex.huntertools.utils.UsbMgrUtils;
import com.ralsavex.huntertools.vo.CheckResultVo;

import app.util3.AppUtils;
import app.usb.ReportConfig;
import app.usb.UsbServiceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtils {

    /**
     * Values sent as param_auth_type in failure traces: 1 for a failed or unparsable request, 2 on
     * the Base64 and authFailedLego paths, 3 for an empty response.
     */
    private static final String TYPE_FAILED_INTERFACE = "1";
    private static final String TYPE_STRING_TO_BASE64_FAILED = "2";
    private static final String TYPE_DATA_EMPTY = "3";

    public AuthUtils() {
    }

    /**
     * Encodes the UTF-8 bytes of mUdId with Base64Utils on API 26 and up. Below 26 it only traces
     * a failure and returns an empty string, so the request path then ends with the auth type
     * alone. A null mUdId throws.
     */
    private String stringToBase64(String mUdId) {
        String result = "";

        if (Build.VERSION.SDK_INT >= 26) {
            result = Base64Utils.encode(mUdId.getBytes(StandardCharsets.UTF_8));
        } else {
            LegoUtil.trace("page_api", "action_auth_failed", "imei", ReportConfig.imei.toString(), "udid", ReportConfig.uuid.toString(),"param_auth_type", TYPE_STRING_TO_BASE64_FAILED);
        }

        return result;
    }

    /**
     * 将assets/web下的文件拷贝到缓存目录.
     *
     * @param htmlFileName html文件名
     * @param context      上下文环境.
     */
    public boolean copyAssetAndWrite(String htmlFileName, Context context) {
        // Returns true without copying when the target already holds more than 10 bytes; a file of
        // 10 bytes or fewer is overwritten from the asset. Returns false if the file cannot be
        // created or any IOException occurs, such as a missing asset.
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                // The cache dir is created if absent so that createNewFile below has a parent.
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, htmlFileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            // Assets are read under the web/ prefix, so htmlFileName is relative to assets/web.
            InputStream is = context.getAssets().open("web/" + htmlFileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void copyIPA(Context context, String ipa) {
        // The target is a huntertools folder under the app's external files dir.
        String target = context.getExternalFilesDir(null).getAbsolutePath() + File.separator+"huntertools";

        UsbServiceConfig config = new UsbServiceConfig(context, ipa, target);
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(config.serviceName);
            // config.serviceName serves as both the asset name and the output file name, and
            // config.serviceIp as the output directory.
            File file = new File(config.serviceIp + "/" + config.serviceName);
            // Copies only when the file is missing or empty, so an existing non-empty copy is kept
            // even if the asset has changed.
            if (!file.exists() || file.length() == 0) {

                File dir = new File(config.serviceIp);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(config.serviceIp + "/" + config.serviceName);
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
            }


        } catch (IOException e) {
            // A missing asset or write error reaches the listener as CheckResultVo JSON with code
            // "-1," and a message asking to confirm the file is in the assets folder. Without a
            // listener it is only printed.
            InstallAppListener listener = QualityInspectionTools.mInstallListener;
            if (listener != null) {
                CheckResultVo checkResultVo = new CheckResultVo("-1,","","请确认安装文件已存在app/src/main/assets文件夹",null,"");
                String checkResultJson = new Gson().toJson(checkResultVo);
                listener.onInstallFailed(checkResultJson);
            }
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including when the copy was skipped.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Builds a new client per call with 30 second connect, write and read timeouts, posts authStr
     * as a form field, and returns at once. The outcome arrives later on OkHttp's callback thread,
     * so callers learn it only through SetAuthorizedStr and the listener.
     */
    public void getAuthOne(String mAuthStr, String mAuthType, String mUdId) {

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();


        FormBody body = new FormBody.Builder()
                .add("authStr", mAuthStr)
                .build();
        Request request = new Request.Builder()
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .url("https://api.example/qtapp/get_" + mAuthType + stringToBase64(mUdId))
                .post(body)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure traces type 1, clears the authorized string with status -1004,
                // then notifies the listener with code 1002 and the udid.
                LegoUtil.trace("page_api", "action_auth_failed", "imei", ReportConfig.imei.toString(), "udid", mUdId.toString(), "param_auth_type", TYPE_FAILED_INTERFACE);
                UsbMgrUtils.INSTANCE.SetAuthorizedStr("", -1004);

                if (QualityInspectionTools.mInstallListener != null) {
                    authFailedLego("-1004");
                    QualityInspectionTools.mInstallListener.onAuthFailed(new Gson().toJson(new CheckResultVo("1002", mUdId, "授权失败～ UDID：" + mUdId, null, "")));
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {

                if (null != response.body()) {
                    String respStr = null;
                    try {
                        // string() reads the whole body. If it throws, respStr stays null, the
                        // failure is reported here, and the empty branch below then traces and
                        // notifies again.
                        respStr = response.body().string();
                    } catch (IOException e) {

                        if (QualityInspectionTools.mInstallListener != null) {
                            LegoUtil.trace("page_api", "action_auth_failed", "imei", ReportConfig.imei.toString(), "udid", mUdId.toString());
                            authFailedLego("-1004");
                            QualityInspectionTools.mInstallListener.onAuthFailed(new Gson().toJson(new CheckResultVo("1002", mUdId, "授权失败～ UDID：" + mUdId, null, "")));
                        }
                        UsbMgrUtils.INSTANCE.SetAuthorizedStr("", -1004);

                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(respStr)) {
                        try {
                            //通过respStr得到respData的key
                            JSONObject respJson = new JSONObject(respStr);
                            // getString throws if respData is absent, which lands in the catch
                            // below. On success respData goes to SetAuthorizedStr with status 0.
                            String respData = respJson.getString("respData");
                            LegoUtil.trace("page_api", "action_auth_success", "imei", ReportConfig.imei.toString(), "udid", mUdId.toString(), "param_auth_result", respData);
                            UsbMgrUtils.INSTANCE.SetAuthorizedStr(respData, 0);

                        } catch (final Exception e) {
                            // Any exception here, malformed JSON included, clears the authorized
                            // string with -1004 and traces type 1.
                            UsbMgrUtils.INSTANCE.SetAuthorizedStr("", -1004);
                            LegoUtil.trace("page_api", "action_auth_failed", "imei", ReportConfig.imei.toString(), "udid", mUdId.toString(), "param_auth_type", TYPE_FAILED_INTERFACE);
                            if (QualityInspectionTools.mInstallListener != null) {
                                authFailedLego("-1004");
                                QualityInspectionTools.mInstallListener.onAuthFailed(new Gson().toJson(new CheckResultVo("1002", mUdId, "授权失败～ UDID：" + mUdId, null, "")));
                            }
                            e.printStackTrace();
                        }

                    } else {
                        // An empty body string is traced as type 3.
                        LegoUtil.trace("page_api", "action_auth_failed", "imei", ReportConfig.imei.toString(), "udid", mUdId.toString(), "param_auth_type", TYPE_DATA_EMPTY);
                        if (QualityInspectionTools.mInstallListener != null) {
                            authFailedLego("-1004");
                            QualityInspectionTools.mInstallListener.onAuthFailed(new Gson().toJson(new CheckResultVo("1002", mUdId, "授权失败～ UDID：" + mUdId, null, "")));
                        }
                        UsbMgrUtils.INSTANCE.SetAuthorizedStr("", -1004);

                    }
                } else {
                    // A null body takes the same empty-data path as an empty string.
                    LegoUtil.trace("page_api", "action_auth_failed", "imei", ReportConfig.imei.toString(), "udid", mUdId.toString(), "param_auth_type", TYPE_DATA_EMPTY);
                    if (QualityInspectionTools.mInstallListener != null) {
                        authFailedLego("-1004");
                        QualityInspectionTools.mInstallListener.onAuthFailed(new Gson().toJson(new CheckResultVo("1002", mUdId, "授权失败～ UDID：" + mUdId, null, "")));
                    }
                    UsbMgrUtils.INSTANCE.SetAuthorizedStr("", -1004);

                }


            }
        });
    }

    /**
     * Traces an auth failure with errCode plus the imei and uuid from ReportConfig. Every caller
     * in this class passes -1004.
     */
    private void authFailedLego(String errCode) {
        LegoUtil.trace("page_api", "action_auth_failed",
                "param_auth_result", errCode,
                "imei", ReportConfig.imei.toString(),
                "udid", ReportConfig.uuid.toString(),
                "param_auth_type", TYPE_STRING_TO_BASE64_FAILED);
    }

    /**
     * Reports auth success to the listener first, then returns -1 without installing if authStr is
     * empty. Otherwise it wraps ReportConfig.filePath under the key path, escapes that text and
     * sends it as an installapp request. It returns 0 only when the reply parses and has Code 0,
     * and -1 otherwise.
     */
    public int installAppStart(String authStr, String mUdId) {
        LegoUtil.trace("page_api", "action_auth_success", "imei", ReportConfig.imei.toString(), "udid", ReportConfig.uuid.toString(),"param_auth_type", TYPE_STRING_TO_BASE64_FAILED);
        InstallAppListener listener = QualityInspectionTools.mInstallListener;
        if (listener != null) {
            CheckResultVo checkResultVo = new CheckResultVo("1001","","授权成功～ UDID：" + mUdId,null,"");
            String checkResultJson = new Gson().toJson(checkResultVo);

            listener.onAuthComplete(checkResultJson);
        }

        if(TextUtils.isEmpty(authStr)){
            LegoUtil.trace("page_install_ipa", "install_str_null", "imei", ReportConfig.imei.toString(), "udid", ReportConfig.uuid.toString());
            return -1;
        }

        JSONObject data = new JSONObject();
        try {
            // A JSONException from put is only printed, leaving data as {}, so the request still
            // goes out without a path.
            data.put("path", ReportConfig.filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String installAppData = data.toString();
        // 对安装参数做JSON转义
        String jsonString;
        if (installAppData == null) {
            jsonString = null;
        } else {
            try {
                StringWriter writer = new StringWriter(installAppData.length());
                AppUtils.escapeJson(writer, installAppData);
                jsonString = writer.toString();
            } catch (IOException e) {
                // An IOException from the escape writer is rethrown unchecked, so the call ends
                // without a return value.
                throw new RuntimeException();
            }
        }
        // This call returns the reply directly, so installAppStart blocks until it completes.
        String installAppResult = UsbMgrUtils.INSTANCE.goAppActionRequest("", "installapp", "Android", jsonString, "");
        //安装授权的app,并得到结果
        //解析install返回的installAppResult的值
        try {
            // A result that is not JSON throws JSONException and falls through to the final -1.
            JSONObject installAppResultJson = new JSONObject(installAppResult);
            // A missing Code, or any value other than 0, gives -1.
            if (installAppResultJson.has("Code") && installAppResultJson.getInt("Code")==0) {
                return 0;
            }
            return -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setAuthStr(String authStr,String authType,String udId) {
        // Starts the request only for authType "1" or "2" with a non-empty udId. Any other input
        // is dropped with no trace or listener call.
        if (("1".equals(authType) || "2".equals(authType))&& !TextUtils.isEmpty(udId)) {
            getAuthOne(authStr, authType, udId);
        }
    }

    public void turnBleActivity(Context context) {
        // The apk must already be in the cache dir and exposed by a FileProvider whose authority
        // is the package name plus .fileprovider, or getUriForFile throws.
        File file = new File(context.getCacheDir(), "updoorcheck_1.0.9_2022.04.15_11.49_release.apk");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // Targets the system Bluetooth share activity directly rather than showing a chooser.
        intent.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Read permission on the content URI lets the Bluetooth app open the file, and NEW_TASK
        // allows starting from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
