/*
 * Receives connectivity broadcasts and passes the active network to every registered listener.
 * Network details are looked up and reported only after the privacy policy is agreed. Otherwise,
 * and also when there is no active network or the lookup throws, listeners get null. The
 * copy-on-write list lets listeners be added or removed while a dispatch is in progress.
 */
package com.ralsavex.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy;

import app.privacy.info.InformationReporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Broadcast receiver capable of monitoring network changes.
 */
public final class NetworkChangedReceiver extends BroadcastReceiver {

	/** The listeners notified on network changes. */
	public final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Broadcasts with any other action are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			@Nullable NetworkInfo networkInfo = null;
			// network info is only read once the privacy policy has been agreed to
			if (ZZPrivacyPolicy.INSTANCE.isAgreed()) {
				try {
					final Object systemService = context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					if (systemService instanceof ConnectivityManager) {
						final NetworkInfo activeNetworkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
						if (activeNetworkInfo != null) {
							// The type and subtype names, joined by a comma, are reported before
							// the info is handed to the listeners.
							InformationReporter.maskAndReport("G24_00", activeNetworkInfo.getTypeName() + "," + activeNetworkInfo.getSubtypeName());
							networkInfo = activeNetworkInfo;
						}
					}
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}
			for (final NetworkChangeListener listener : listeners) {
				// Each listener gets its own try, so one that throws does not stop the rest from
				// being notified.
				try {
					listener.onNetworkChanged(context, networkInfo);
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * Listener interface capable of monitoring network changes.
	 */
	public interface NetworkChangeListener {

		@UiThread
		void onNetworkChanged(Context context, @Nullable NetworkInfo networkInfo);

	}


}
