/*
 * Singleton update error listener that prints the stack trace of every error it receives.
 */
package app.update;

import com.ralsavex.module.renew.entity.UpdateError;

import base.stub.listener.UpdateErrorListener;

public final class UpdateErrorHandler implements UpdateErrorListener {

    public final static UpdateErrorHandler INSTANCE = new UpdateErrorHandler();

    @Override
    public final void onError(UpdateError error) {
        error.printStackTrace();
        if (error.getCode() != 2004) {
            String message = "发生异常:" + error;
        }
    }
}
