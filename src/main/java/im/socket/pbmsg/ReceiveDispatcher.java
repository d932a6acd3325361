/*
 * Hands socket responses and errors to the listeners registered in the codec, moving each one onto
 * the socket thread's looper through ReceiveHandler. notifyResponse and notifyException wrap the
 * seq with its response or error in a ReceiveTask and post it. The handler then looks up the
 * listener for that seq, or passes the error to the codec's notifyFail.
 */
package im.socket.pbmsg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.ralsavex.im.module.interf.IException;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.ListenerNotifyTask;
import app.socket.listener.MsgListenerCenter;
import app.socket.listener.TimeoutListener;
import app.im.response.BaseResponse2;
import im.service.registry.CodecHolder;
import im.service.registry.ImCallback;
import app.socket.ImSocketThread;

public class ReceiveDispatcher {
    /**
     * Created lazily and rebuilt when the looper changes; messages already on a replaced handler
     * stay queued there.
     */
    public ReceiveHandler handler;

    @Nullable
    public final synchronized ReceiveHandler getHandler() {
        Looper looper = ImSocketThread.InstanceHolder.INSTANCE.getLooper();
        if (looper == null) {
            return null;
        }

        if (handler == null || handler.getLooper() != looper) {
            handler = new ReceiveHandler(looper);
        }
        return handler;
    }

    public static class ReceiveTask {
        public int seq;
        public BaseResponse2 response;
        public IException error;
    }

    public class ReceiveHandler extends Handler {
        private static final int RECEIVE_RIGHT = 1;
        private static final int RECEIVE_ERROR = 2;

        public ReceiveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECEIVE_RIGHT:
                    if (!(msg.obj instanceof ReceiveTask)) {
                        return;
                    }

                    int seq = ((ReceiveTask) msg.obj).seq;
                    AppUtils.isAvailable();
                    MsgListenerCenter center = CodecHolder.codec;
                    BaseResponse2 response = ((ReceiveTask) msg.obj).response;
                    // Holding the codec's monitor during lookup and dispatch keeps them atomic
                    // against any other block synchronized on the same center.
                    synchronized (center) {
                        // A null response is ignored, and a response whose seq has no listener is
                        // only reported as an event.
                        if (response != null) {
                            ImCallback listener = center.listeners.get(seq);
                            if (listener == null) {
                                SocketCommand cmd = response.channel;
                                AppUtils.reportLegoEvent("socket", "notifyListenerIsNull", "cmd", cmd == null ? "" : cmd.toString(), "seq", String.valueOf(seq));
                            } else {
                                AppUtils.isAvailable();
                                // Marks a timeout-aware listener as having received its reply
                                // before the result is delivered.
                                if (listener instanceof TimeoutListener) {
                                    ((TimeoutListener) listener).received = true;
                                }
                                // Fire-and-forget replies call the listener inline on the socket
                                // thread; all others are delivered on the codec's executor.
                                if (CmdTable.fireAndForgetCommand.equals(response.channel)) {
                                    listener.onResult(response);
                                } else {
                                    center.executor.execute(new ListenerNotifyTask(center, listener, response, seq));
                                }
                            }
                        }
                    }
                    break;

                case RECEIVE_ERROR:
                    if (!(msg.obj instanceof ReceiveTask)) {
                        return;
                    }
                    // Errors go straight to the codec's notifyFail for that seq.
                    CodecHolder.codec.notifyFail(((ReceiveTask) msg.obj).seq, ((ReceiveTask) msg.obj).error);
                    break;
            }
        }
    }

    /**
     * Queues the response for seq on the socket thread.
     */
    public final void notifyResponse(int seq, BaseResponse2 response) {
        // If the socket thread has no looper, the response is dropped without notice.
        Message msg = Message.obtain();
        msg.what = ReceiveHandler.RECEIVE_RIGHT;
        ReceiveTask task = new ReceiveTask();
        task.seq = seq;
        task.response = response;
        msg.obj = task;
        Handler handler = getHandler();
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void notifyException(int seq, IException exception) {
        Message msg = Message.obtain();
        msg.what = ReceiveHandler.RECEIVE_ERROR;
        ReceiveTask task = new ReceiveTask();
        task.seq = seq;
        task.error = exception;
        msg.obj = task;

        Handler handler = getHandler();
        if (handler == null) {
            // Without a handler the failure is reported at once on the caller's thread, keeping
            // the original code, cmd and subCmd, or using code -5 and empty fields when exception
            // is null.
            IException noHandlerException = AppUtils.buildApiException("notify exception but not handler#" + (exception == null ? "" : exception.getMessage()), exception == null ? -5 : exception.getCode(), exception == null ? "" : exception.getCmd(), exception == null ? "" : exception.getSubCmd(), "");
            CodecHolder.codec.notifyFail(((ReceiveTask) msg.obj).seq, noHandlerException);
            return;
        }
        handler.sendMessage(msg);
    }
}
