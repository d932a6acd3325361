/*
 * Socket callback that ignores the outcome: onResult casts the response to MsgReadedResponse and
 * returns false, onError does nothing, and the constructor argument is not kept.
 */
package app.im.send.impl;

import com.ralsavex.im.module.interf.IException;

import im.service.registry.ImCallback;
import app.im.response.BaseResponse2;
import app.im.response.MsgReadedResponse;

public class NoopSocketListener implements ImCallback {
    public NoopSocketListener(CloudMessageFetcher fetcher) {
    }

    @Override
    public boolean onResult(BaseResponse2 data) {
        MsgReadedResponse response = (MsgReadedResponse) data;
        return false;
    }

    @Override
    public void onError(IException exception) {

    }
}
