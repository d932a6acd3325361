/*
 * Wraps a delegate callback for one request keyed by sequence number. When a reply or error
 * arrives, it unregisters itself from CodecHolder.codec and then forwards it. It records its
 * creation time so that a reply can set SpeedMonitor's highSpeed flag.
 * MsgListenerCenter.notifyFail sets its timedOut flag.
 */
package app.socket.listener;

import androidx.annotation.Nullable;

import app.im.response.BaseResponse2;
import app.socket.SocketConfig;
import app.socket.SpeedMonitor;
import app.socket.message.SocketCommand;
import app.util3.AppUtils;
import com.ralsavex.im.module.interf.IException;

import im.service.registry.CodecHolder;
import im.service.registry.ImCallback;

public class TimeoutListener implements ImCallback<BaseResponse2> {

    public ImCallback delegate;
    public int key;
    public long startTime;

	@Nullable
    public SocketCommand command;
    public transient boolean timedOut = false;
    // set when the reply arrived, before it is delivered
    public transient boolean received = false;

    public TimeoutListener(int key, @Nullable SocketCommand command, ImCallback delegate) {
        this.delegate = delegate;
        this.key = key;
        this.command = command;
        // Latency is measured from construction of this wrapper.
        startTime = System.currentTimeMillis();
    }

    @Override
    public boolean onResult(BaseResponse2 bodyProto) {
        AppUtils.logFormat("onGetMessage response= %s", bodyProto);
        CodecHolder.codec.unregister(key);

        // highSpeed becomes true when the reply came within 15% of the timeout, under 7500 ms with
        // the default 50000 ms; it is written without taking the monitor's lock.
        SpeedMonitor.Holder2.instance.highSpeed =  System.currentTimeMillis() - startTime < SocketConfig.getInstance().timeoutMillis * 0.15f;
        // With no delegate the reply counts as unhandled and false is returned.
        return delegate!=null && delegate.onResult(bodyProto);
    }

    @Override
    public void onError(IException exception) {
        CodecHolder.codec.unregister(key);
        if(delegate!=null){
            delegate.onError(exception);
        }
    }
}
