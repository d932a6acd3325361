package base.stub.listener;

import com.ralsavex.module.renew.entity.UpdateError;

/**
 * Told of every error the update check or download reports.
 */
public interface UpdateErrorListener {
    void onError(UpdateError error);
}
