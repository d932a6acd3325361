package app.platform.module.renew.callback.impl;

import app.platform.module.renew.NotifyCallback;

import com.ralsavex.module.renew.entity.UpdateError;

/**
 * The callback in place while no page asks: a silent check stays silent.
 */
public class DefaultNotifyCallback implements NotifyCallback {
    @Override
    public void onNotify(UpdateError error) {
    }
}
