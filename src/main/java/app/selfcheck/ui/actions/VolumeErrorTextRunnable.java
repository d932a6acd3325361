/*
 * Sets the error text of the fourth self-check item (index 3) to a message that gives the volume
 * percentage captured at construction and advises a higher volume.
 */
package app.selfcheck.ui.actions;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeErrorTextRunnable implements Runnable {
    public final SelfCheckActivity activity;
    public final int volume;

    @Override
    public final void run() {
        SelfCheckActivity activity = this.activity;
        int volume = this.volume;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A volume of 20 puts 20% into the text.
        activity.mState.getItemList().get(3).setErrorText("音量大小" + volume + "%，建议调大音量");
    }

    public VolumeErrorTextRunnable(SelfCheckActivity selfCheckActivity, int volume) {
        this.activity = selfCheckActivity;
        this.volume = volume;
    }
}
