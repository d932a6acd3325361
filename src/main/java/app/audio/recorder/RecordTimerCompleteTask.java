/*
 * When run, logs a record_timer_complete event through the given RecordController, tagged with the
 * order number and the current time, and then stops that controller's recording.
 */
package app.audio.recorder;

import com.welbelix.supermancall.core.hardware.record.RecordController;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class RecordTimerCompleteTask implements Runnable {
    public final RecordController recorder;

    public RecordTimerCompleteTask(RecordController recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        RecordController recorder = this.recorder;
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair<>("action", "record_timer_complete");
        RecordInfo recordInfo = recorder.recordInfo;
        String orderNo;
        // Falls back to the literal text "null" when there is no record info or no reOrderNo, so
        // the event map always gets a string for order_no.
        if (recordInfo == null || (orderNo = recordInfo.reOrderNo) == null) {
            orderNo = "null";
        }
        pairs[1] = new Pair<>("order_no", orderNo);
        // The timestamp is wall-clock milliseconds as decimal text, taken at the moment the task
        // runs.
        String timestamp = String.valueOf(System.currentTimeMillis());
        pairs[2] = new Pair<>("timestamp", timestamp);
        recorder.trackEvent("record_controller_process", MapsKt.mapOf(pairs));
        recorder.stopRecord(null, true, null);
    }
}
