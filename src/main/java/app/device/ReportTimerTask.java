/*
 * Runs on each timer tick to poll for the original report and gives up after a limit. While the
 * tick count is at most twice the configured timeout count, it asks the reporter for the original
 * report. It only asks if no report-info request has been made yet. Past the limit it traces the
 * failure, disposes the reporter's subscription and reports a failure telling the user to replug
 * the data cable.
 */
package app.device;

import android.content.Context;

import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.lego.LegoUtil;

import app.usb.ReportConfig;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

/**
 * 超时上报
 */
public final class ReportTimerTask implements io.reactivex.functions.Consumer<Long> {
    public final InspectionReporter reporter;
    public final String result;
    public final Context context;
    public final String uuid;

    public ReportTimerTask(InspectionReporter reporter, String result, Context context, String uuid) {
        this.reporter = reporter;
        this.result = result;
        this.context = context;
        this.uuid = uuid;
    }

    @Override
    public final void accept(Long object) throws JSONException {
        long times;
        InspectionReporter reporter = this.reporter;
        String result = this.result;
        Context context = this.context;
        String uuid = this.uuid;
        Intrinsics.checkNotNullParameter(reporter, "this$0");
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(uuid, "$uuid");
        Intrinsics.checkNotNullExpressionValue(object, "times");
        times = object.longValue();
        QualityInspectionTools instance = QualityInspectionTools.INSTANCE;
        // For example, with mTimeOutCount 5, ticks up to 10 keep polling and tick 11 gives up. The
        // limit is read again on each tick.
        if (times <= instance.getMTimeOutCount$huntertools_release() * 2) {
            if (!instance.getHasRequestReportInfo$huntertools_release()) {
                String packageName = context.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
                reporter.requestOriginalReport(result, packageName);
            }
            return;
        }
        LegoUtil.trace("get_force_info",
                "get_report_detail_failed",
                "serial", uuid,
                "get_report_uid", ReportConfig.uid,
                "init_channel", ReportConfig.channel);
        io.reactivex.disposables.Disposable intervalDisposable = reporter.disposable;
        if (intervalDisposable != null) {
            // Disposing stops later ticks from this subscription. A null disposable is skipped.
            intervalDisposable.dispose();
        }
        InspectionReporter.reportFailure(reporter, "请重新插拔数据线。");
    }
}
