/*
 * Turns posted Messages into listener calls on the Looper given to the constructor. Message.what
 * is the event code and obj a TaskMessage carrying a taskStatus, listener and callback lists, the
 * download model, an error and a progress value. These are unpacked once into locals, and the
 * switch on what then picks the branch. taskStatus 1 and 2 select the DownloadListener2 list,
 * while 3 and 4 select the Callback2 list, and a code outside 0 to 9 does nothing.
 */
package filetransfer.download.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;

import app.filetransfer.task.listener.Callback2;
import app.filetransfer.task.listener.DownloadListener2;
import app.filetransfer.task.listener.TaskMessage;
import im.common.ImHelper;

import java.util.List;

public class DownloadMessageHandler extends Handler {

    public DownloadMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's own handleMessage is empty, so this call does not affect the dispatch below.
        super.handleMessage(msg);
        // Defaults of 0 and null stand when obj is absent, so a bare message matches no status
        // branch.
        int taskStatus = 0;

        int progress = 0;
        Object exp = null;
        List<DownloadListener2> listenerList = null;
        List<Callback2> callbacks = null;
        LaunchDownloadModel launchDownloadModel = null;

        try {
            if (msg.obj != null) {
                TaskMessage taskMessage = (TaskMessage) msg.obj;
                taskStatus = taskMessage.state;
                listenerList = taskMessage.listeners;
                callbacks = taskMessage.callbacks;
                launchDownloadModel = taskMessage.launchModel;
                exp = taskMessage.error;
                progress = taskMessage.progress;
            }
        } catch (Exception ignored) {}

        DownloadListener2 listener;
        Callback2 callback;

        // taskStatus 决定通知 listenerList（1、2）还是 callbacks（3、4）
        int index;
        // Only progress (5), completion (7, and 8 for a download already complete) and error (9) with
        // taskStatus 1 call listener methods; the other branches look entries up by index without
        // calling them.
        switch (msg.what) {
            case 0:
                if (taskStatus == 1) {
                    // The loop is bounded by ImHelper.sizeOf and entries are read through
                    // getOrNull, with the branches that call listeners checking each entry for
                    // null first.
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            case 1:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            case 2:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            case 3:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            case 4:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            case 5:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                        if (listener != null) {
                            // Only the model is passed; the message's progress value is used
                            // solely by the error branch.
                            listener.onProgress(launchDownloadModel);
                        }
                    }
                } else if (taskStatus == 2) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                }
                break;
            case 6:
                // Code 6 is handled only for the callback statuses 3 and 4, the latter being the
                // status UploadChunkTask puts in its messages.
                if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                } else if (taskStatus == 4) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            // Completion event: each non-null listener receives onComplete with the download model.
            case 7:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                        if (listener != null) {
                            listener.onComplete(launchDownloadModel);
                        }
                    }
                } else if (taskStatus == 2) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                } else if (taskStatus == 4) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            // A download already complete (its file's MD5 matches the record's): each non-null
            // listener receives onComplete as for a finished one.
            case 8:
                if (taskStatus == 1) {
                    for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                        listener = ImHelper.getOrNull(listenerList, index);
                        if (listener != null) {
                            listener.onComplete(launchDownloadModel);
                        }
                    }
                } else if (taskStatus == 3) {
                    for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                        callback = ImHelper.getOrNull(callbacks, index);
                    }
                }
                break;
            case 9:
                // 错误
                if (exp != null) {
                    if (taskStatus == 1) {
                        for (index = 0; index < ImHelper.sizeOf(listenerList); index++) {
                            listener = ImHelper.getOrNull(listenerList, index);
                            if (listener != null) {
                                // Each non-null listener gets the model, the exception and the
                                // message's progress unchanged, for example 42 passes through as
                                // 42.
                                listener.onError(launchDownloadModel, (Exception) exp, progress);
                            }
                        }
                    } else if (taskStatus == 3) {
                        for (index = 0; index < ImHelper.sizeOf(callbacks); index++) {
                            callback = ImHelper.getOrNull(callbacks, index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


}
