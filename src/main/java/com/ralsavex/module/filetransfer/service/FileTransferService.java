/*
 * Restarts the shared transfer manager's downloads and uploads when the network comes back and
 * stops them when it drops. Binding adds the service to NetStateReceiver's static listener list
 * and unbinding removes it, so the service is a listener only between onBind and onUnbind. On
 * reconnect, each task is stopped and rebuilt from its own settings. The rebuilt task is then
 * handed to the manager's chunk executor and put in the manager's stopper and task maps. On Wi-Fi
 * every task is rebuilt; on any other network only tasks not limited to Wi-Fi are rebuilt.
 */
package com.ralsavex.module.filetransfer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralsavex.module.filetransfer.netmonitor.NetStateReceiver;
import com.ralsavex.module.filetransfer.netmonitor.NetUtils$NetType;

import app.filetransfer.Stoppable;
import app.filetransfer.TransferManager;
import app.filetransfer.AppContextHolder;
import app.download.launch.LaunchDownloadTask;
import filetransfer.download.handler.DownloadMessageHandler;
import filetransfer.netmonitor.NetworkChangeListener;
import app.upload.task.UploadTask2;
import im.common.ImHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 监听网络状态变更的后台service
 */
public class FileTransferService extends Service implements NetworkChangeListener {

    /**
     * Bound clients receive this binder and reach the service through it; binding also registers
     * the service as a network listener in onBind.
     */
    public final LocalBinder binder = new LocalBinder();

    /**
     * Main-thread handler shared by all callers and created on first use by obtainMainHandler.
     */
    public static Handler mainHandler;

    /**
     * Synchronized so two threads calling at once cannot both see null and each build a handler;
     * the first call creates a DownloadMessageHandler on the main looper, so its messages run on
     * the main thread, and later calls return that same instance.
     */
    public static synchronized Handler obtainMainHandler() {
        if(null == mainHandler) {
            mainHandler = new DownloadMessageHandler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, calling this
        // again with a null intent; the intent is never read, so that case needs nothing extra.
        return START_STICKY;
    }

    /**
     * Plain in-process binder: getService hands bound clients this instance directly, which only
     * works for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public FileTransferService getService() {
            return FileTransferService.this;
        }
    }

    @Override
    public void onNetTypeChanged(NetUtils$NetType netType) {
        // Download tasks, upload tasks, stoppers and the executor all come from this one shared
        // manager, so every change made here is visible to its other users.
        TransferManager manager = TransferManager.TransferDefaults.manager;

        // 判断当前是否有可用的网络连接
        Context context = AppContextHolder.appContext;
        // A null application context or no active network both count as disconnected, and then the
        // method does nothing.
        NetworkInfo activeNetworkInfo;
        boolean connected;
        if(context != null && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()) != null) {
            connected = activeNetworkInfo.isConnected();
        } else {
            connected = false;
        }

        if(connected) {
            // The Wi-Fi branch runs when the event reports Wi-Fi or Wi-Fi is already connected.
            // For example, an event of another type arriving while Wi-Fi is still up restarts
            // every task, Wi-Fi-only ones included.
            if(NetUtils$NetType.WIFI == netType || ImHelper.isWifiConnected(AppContextHolder.appContext)) {
                // 只要网络变化为wifi 或者 处于wifi状态,就继续所有的下载
                for(Map.Entry<String, LaunchDownloadTask> entry : new ArrayList<>(manager.getTasks().entrySet())) {
                    // The loop walks a copy of the entries because each pass puts a new task into
                    // the same map, and inserting into a map while iterating it directly could
                    // fail.
                    LaunchDownloadTask task = entry.getValue();
                    // A null entry is skipped so it does not stop the rest from restarting.
                    if(null == task ) {
                        continue;
                    }
                    // 先把原来的停掉
                    task.stop(false);
                    // 然后生成新的再来执行
                    LaunchDownloadTask.Params params = new LaunchDownloadTask.Params();
                    params.url = task.getUrl();
                    params.localPath = task.getLocalPath();
                    params.listeners = task.getDownloadListenerList();
                    params.onlyWifi = task.isOnlyWifi();
                    params.enabledNotification = task.isEnabledNotification();
                    params.finishedIntent = task.getTransferFinshedIntent();
                    LaunchDownloadTask newTask = new LaunchDownloadTask(params);
                    // The rebuilt task is submitted first, then registered under the id it
                    // reports. It goes in the stopper map, so onNetDisconnected can stop it, and
                    // in the task map, so the next network change restarts it again.
                    manager.getChunkExecutor().execute(newTask);
                    String newId = newTask.getId();
                    manager.getStoppers().put(newId, newTask);
                    manager.getTasks().put(newId, newTask);
                }

                // 上传也要变
                for(Map.Entry<String, UploadTask2> entry : new ArrayList<>(manager.getUploadTasks().entrySet())) {
                    UploadTask2 task = entry.getValue();
                    if(null == task) {
                        continue;
                    }

                    // 先把原来的停掉
                    task.stop(false);
                    // 然后生成新的再来执行
                    UploadTask2.UploadConfig config = new UploadTask2.UploadConfig();
                    config.host = task.getHost();
                    config.localPath = task.getLocalPath();
                    config.breakPointSupported = task.isSupportBreakPoint();
                    config.entity = task.getCalculateEntity();
                    config.uploadListeners = task.getUploadListenerList();
                    config.requestInterceptor = task.getUploadRequestInterceptor();
                    config.onlyWifi = task.isOnlyWifi();

                    // Uploads are rebuilt the same way but registered in the upload map, while
                    // sharing the one stopper map with downloads.
                    UploadTask2 newTask = new UploadTask2(config);
                    manager.getChunkExecutor().execute(newTask);
                    String newId = newTask.getId();
                    manager.getStoppers().put(newId, newTask);
                    manager.getUploadTasks().put(newId, newTask);
                }

            }
            else {
                // 下载
                for(Map.Entry<String, LaunchDownloadTask> entry : new ArrayList<>(manager.getTasks().entrySet())) {
                    LaunchDownloadTask task = entry.getValue();

                    // On a non-Wi-Fi network a Wi-Fi-only task is neither stopped nor rebuilt, so
                    // it is left as it was until a change that takes the Wi-Fi branch.
                    if(task.isOnlyWifi()) {
                        // 如果是代表强制只能在wifi下执行的这个方法就不生效了
                        String content = "网络恢复为" + netType + ",但是该任务只能在wifi下运行，所以不能执行";
                    } else {

                        // 先把原来的停掉
                        task.stop(false);
                        // 然后生成新的再来执行
                        LaunchDownloadTask.Params params = new LaunchDownloadTask.Params();
                        params.url = task.getUrl();
                        params.localPath = task.getLocalPath();
                        params.listeners = task.getDownloadListenerList();
                        params.onlyWifi = task.isOnlyWifi();
                        params.enabledNotification = task.isEnabledNotification();
                        params.finishedIntent = task.getTransferFinshedIntent();
                        LaunchDownloadTask newTask = new LaunchDownloadTask(params);
                        manager.getChunkExecutor().execute(newTask);
                        String newId = newTask.getId();
                        manager.getStoppers().put(newId, newTask);
                        manager.getTasks().put(newId, newTask);
                    }

                }

                // 上传
                for(Map.Entry<String, UploadTask2> entry : new ArrayList<>(manager.getUploadTasks().entrySet())) {
                    UploadTask2 task = entry.getValue();
                    // Uploads follow the same Wi-Fi-only rule as downloads.
                    if(task.isOnlyWifi()) {
                        // 如果是代表强制只能在wifi下执行的这个方法就不生效了
                        String content = "网络恢复为" + netType + ",但是该任务只能在wifi下运行，所以不能执行";
                    } else {
                        // 先把原来的停掉
                        task.stop(false);
                        // 然后生成新的再来执行
                        UploadTask2.UploadConfig config = new UploadTask2.UploadConfig();
                        config.host = task.getHost();
                        config.localPath = task.getLocalPath();
                        config.breakPointSupported = task.isSupportBreakPoint();
                        config.entity = task.getCalculateEntity();
                        config.uploadListeners = task.getUploadListenerList();
                        config.requestInterceptor = task.getUploadRequestInterceptor();
                        config.onlyWifi = task.isOnlyWifi();

                        UploadTask2 newTask = new UploadTask2(config);
                        manager.getChunkExecutor().execute(newTask);
                        String newId = newTask.getId();
                        manager.getStoppers().put(newId, newTask);
                        manager.getUploadTasks().put(newId, newTask);

                    }

                }
            }


        }

    }

    @Override
    public void onNetDisconnected() {
        TransferManager manager = TransferManager.TransferDefaults.manager;
        // 网络断开了,就停止所有任务
        for(Map.Entry<String, Stoppable> entry : manager.getStoppers().entrySet()) {
            // Downloads and uploads share the stopper map, so this one loop stops both kinds; it
            // passes true where the restart paths pass false.
            entry.getValue().stop(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The static list is created on the first bind if it does not exist yet, so the add below
        // never meets a null list.
        if(null == NetStateReceiver.listeners) {
            // 如果没有监听器列表,就先创建一个
            NetStateReceiver.listeners = new ArrayList<>();
        }
        NetStateReceiver.listeners.add(this);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The null and contains checks make unbinding do nothing when the list was never created
        // or no longer holds this service.
        if(null != NetStateReceiver.listeners
                && NetStateReceiver.listeners.contains(this)) {
            NetStateReceiver.listeners.remove(this);
        }
        return super.onUnbind(intent);
    }

}
