package app.platform.module.renew;

import com.ralsavex.module.renew.entity.UpdateError;

/**
 * Told how an update check ended when it found nothing to install (code 2004: no newer version).
 */
public interface NotifyCallback {
    void onNotify(UpdateError error);
}
