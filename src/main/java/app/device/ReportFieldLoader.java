/*
 * Fetches one field of the device report on a worker thread and signals a shared latch when done.
 * For the crash key, it calls buildUsbParams with a JSON argument naming a panicFull folder under
 * the app's files directory. On Code 0 it keeps the returned Data in the reporter's cachedUid. Any
 * other key is fetched with empty parameters and appended as a k/v pair to a JSONArray, locked on
 * the reporter. The latch is counted down in every outcome.
 */
package app.device;

import android.content.Context;

import app.text.util.StringHelper;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Crash 和常规字段到的加载
 * @property key String 实际的字段上报key，这里对应需要获取的字段名
 * @property reporter 质检上报
 * @property uuid String 设备号
 * @property context Context
 * @property strArray JSONArray 分别上报的paramList
 * @property countDownLatch CountDownLatch 协调信号量
 */
public final class ReportFieldLoader implements Runnable {

    public final String key;
    public final InspectionReporter reporter;
    public final String uuid;
    public final Context context;
    public final JSONArray strArray;
    public final CountDownLatch latch;

    public ReportFieldLoader(String key, InspectionReporter reporter,
                 String uuid, Context context, JSONArray strArray,
                 CountDownLatch countDownLatch) {
        this.key = key;
        this.reporter = reporter;
        this.uuid = uuid;
        this.context = context;
        this.strArray = strArray;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        try {
            String key = this.key;
            InspectionReporter reporter = this.reporter;
            String uuid = this.uuid;
            Context context = this.context;
            JSONArray strArray = this.strArray;
            CountDownLatch latch = this.latch;
            Intrinsics.checkNotNullParameter(key, "$key");
            Intrinsics.checkNotNullParameter(reporter, "this$0");
            Intrinsics.checkNotNullParameter(uuid, "$uuid");
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(strArray, "$strArray");
            Intrinsics.checkNotNullParameter(latch, "$countDownLatch");
            if (Intrinsics.areEqual(key, "get_crash_reports")) {
                // For example, a files directory of /x/files gives
                // {"TempPath":"/x/files/panicFull/"} after the leading space.
                String passParams = StringHelper.
                        newBuilderFromString(" {\"TempPath\":\"").
                        append(context.getFilesDir().toString()).append("/panicFull/\"}")
                        .toString();
                String res = reporter.buildUsbParams(uuid, key, passParams);
                JSONObject jsonObject = new JSONObject(res);
                // A result without Code, or with a non-zero Code, leaves cachedUid unchanged. A
                // non-JSON result makes the constructor throw, and the exception is rethrown after
                // the latch is counted down.
                if (jsonObject.has("Code") && jsonObject.getInt("Code") == 0) {
                    reporter.cachedUid = jsonObject.getString("Data");
                }
            } else {
                String res = reporter.buildUsbParams(uuid, key, "");
                JSONObject jO = new JSONObject();
                jO.put("k", key);
                jO.put("v", res);
                // Appends take the reporter's monitor because JSONArray.put is not synchronized
                // and other tasks may hold the same array.
                synchronized(reporter) {
                    strArray.put(jO);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            // In finally, so any exception, including a failed null check, still releases threads
            // waiting on the latch.
            this.latch.countDown();
        }
    }

    // 不包装地重新抛出受检异常（如 JSONException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
