package base.stub;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsavex.module.renew.entity.UpdateEntity;
import com.welbelix.supermancall.core.update.InstallApkActivity;

import java.io.File;
import java.io.IOException;

import app.filetransfer.AppContextHolder;
import app.filetransfer.task.listener.DownloadListener2;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import h.d0.l.s.i.UpdateCallback;
import im.common.ImHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One update check: asks updateUrl (with the installed version) whether a newer one exists, hands
 * the answer to ImHelper.onUpdateCheck, and for a newer version downloads the APK into updateDir
 * with the file-transfer engine (which reports one already downloaded, its MD5 matching, as complete
 * without fetching it again), then opens InstallApkActivity on it.
 */
public class UpdateManager implements UpdateCallback {

    public static class UpdateBuilder {
        final Context context;
        public String updateUrl;
        public OkHttpClient updateHttpService;
        public String updateDir;

        public UpdateBuilder(Context context) {
            this.context = context;
            this.updateHttpService = UpdateContextProvider.httpService;
        }
    }

    private final UpdateBuilder builder;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UpdateManager(UpdateBuilder builder, DefaultConstructorMarker marker) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public void run() {
        String version = ImHelper.getPackageInfo(builder.context).versionName;
        HttpUrl url = HttpUrl.get(builder.updateUrl).newBuilder().addQueryParameter("versionName", version).build();
        builder.updateHttpService.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> UpdateErrors.reportError(2000, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body() == null ? "" : response.body().string();
                main.post(() -> onCheckResult(json));
            }
        });
    }

    private void onCheckResult(String json) {
        UpdateEntity entity = null;
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            if (root.has("respData") && root.get("respData").isJsonObject()) {
                entity = new Gson().fromJson(root.get("respData"), UpdateEntity.class).setApkCacheDir(builder.updateDir);
            }
        } catch (RuntimeException ignored) {
            // an unreadable answer leaves entity null, which onUpdateCheck reports as 2006
        }
        try {
            ImHelper.onUpdateCheck(entity, json, this);
        } catch (Exception e) {
            UpdateErrors.reportError(2006, e.getMessage());
        }
    }

    public void notifyNoUpdate(Throwable reason) {
        UpdateErrors.reportError(2004);
    }

    public void startDownload(UpdateEntity entity, UpdateCallback callback) {
        File apk = ImHelper.apkFile(entity);
        apk.getParentFile().mkdirs();
        Intent install = new Intent(builder.context, InstallApkActivity.class)
                .putExtra("apk_path", apk.getAbsolutePath())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.startTask(entity.getDownloadUrl(), apk.getAbsolutePath(), new DownloadListener2() {
            @Override
            public void onComplete(LaunchDownloadModel model) {
                builder.context.startActivity(install);
            }

            @Override
            public void onError(LaunchDownloadModel model, Exception exception, int exceptionFlag) {
                UpdateErrors.reportError(4000, exception.getMessage());
            }
        }, false, true, install);
    }
}
