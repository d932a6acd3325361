/*
 * Sets the OK text of the fourth self-check item (index 3) to a normal-volume message with the
 * volume percentage captured at construction.
 */
package app.selfcheck.ui.actions;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeOkTextRunnable implements Runnable {
    public final SelfCheckActivity activity;
    public final int volume;

    @Override
    public final void run() {
        SelfCheckActivity activity = this.activity;
        int volume = this.volume;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The '%' is a char, but the string on its left makes it concatenate as text, so 80 gives
        // 80%.
        activity.mState.getItemList().get(3).setOkText("正常，音量" + volume + '%');
    }

    public VolumeOkTextRunnable(SelfCheckActivity selfCheckActivity, int volume) {
        this.activity = selfCheckActivity;
        this.volume = volume;
    }
}
