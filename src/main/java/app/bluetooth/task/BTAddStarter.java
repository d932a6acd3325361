/*
 * Runnable that, when run, starts BTAddActivity from the held FragmentActivity with an explicit
 * intent. The launch happens whenever the holder runs it.
 */
package app.bluetooth.task;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.welbelix.supermancall.features.addbluetooth.BTAddActivity;

public final class BTAddStarter implements Runnable {
    public final FragmentActivity context;

    public BTAddStarter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public final void run() {
        this.context.startActivity(new Intent(this.context, BTAddActivity.class));
    }
}
