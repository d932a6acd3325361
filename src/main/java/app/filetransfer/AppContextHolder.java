/*
 * Holds app-wide static state for file transfers and starts downloads through a bound
 * FileTransferService. init() runs once, stores the context and registers a shared connectivity
 * receiver; it must run before startTask, which relies on appContext and pendingActions. When no
 * service is bound, startTask queues itself as a callback, binds the service and returns an early
 * id. Once the service is bound, it builds a LaunchDownloadTask, stops any running task with the
 * same id, submits the new one to the chunk executor and records it in the stoppers and tasks
 * maps. serviceConnection replays the queued callbacks on connect.
 */
package app.filetransfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;

import app.download.launch.LaunchDownloadTask;
import app.download.launch.LaunchIdGenerator;
import app.filetransfer.task.listener.DownloadListener2;

import com.ralsavex.module.filetransfer.netmonitor.NetStateReceiver;
import com.ralsavex.module.filetransfer.service.FileTransferService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppContextHolder {

  public interface NotifyCallback {
    public void onConnected();
  }

  /**
   * Guards init(): compareAndSet lets only the first call proceed.
   */
  public static final AtomicBoolean started = new AtomicBoolean(false);
  public static Context appContext;
  public static FileTransferService service;
  public static volatile List<NotifyCallback> pendingActions;

  public static ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      service = ((FileTransferService.LocalBinder) binder).getService();
      // Each queued callback calls startTask again; the service is now set, so it takes the launch
      // path. The list is cleared afterwards so no callback runs twice.
      if(pendingActions!=null) {
        for(NotifyCallback callback : pendingActions) {
          if(callback !=null) {
            callback.onConnected();
          }
        }
        pendingActions.clear();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Once this is cleared, later startTask calls queue and bind again.
      service = null;
    }
  };

  public static void init(Context context) {
    if(!started.compareAndSet(false, true)) {
      return;
    }
    appContext = context;
    TransferManager manager = TransferManager.Holder.INSTANCE;
    TransferManager.appContext = context;
    pendingActions = new ArrayList<>();
    IntentFilter intentFilter;
    // 监听系统网络变化
    intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    Context applicationContext = context.getApplicationContext();
    // Double-checked creation keeps a single receiver instance shared by all callers.
    if (NetStateReceiver.receiver == null) {
      synchronized (NetStateReceiver.class) {
        if (NetStateReceiver.receiver == null) {
          NetStateReceiver.receiver = new NetStateReceiver();
        }
      }
    }
    applicationContext.registerReceiver(NetStateReceiver.receiver, intentFilter);

  }

  public static String startTask(String url, String localPath, DownloadListener2 listener, boolean onlyWifi, boolean enabledNotification, Intent finishedIntent) {
    if(service == null) {
      // 服务尚未绑定时先缓存任务，绑定成功后再启动
      pendingActions.add(new NotifyCallback() {
        @Override
        public void onConnected() {
          startTask(url, localPath, listener, onlyWifi, enabledNotification, finishedIntent);
        }
      });
      Intent intent = new Intent(appContext, FileTransferService.class);
      // Each call made while unbound queues one callback and requests a bind.
      appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      TransferManager transferManager = TransferManager.Holder.INSTANCE;
      LaunchIdGenerator  generator = (LaunchIdGenerator)transferManager.getRetryPolicy();
      // The returned id comes from the url alone through the LaunchIdGenerator policy, before any
      // task object exists.
      return generator.generate(url, null);
    }
    TransferManager manager = TransferManager.Holder.INSTANCE;
    LaunchDownloadTask.Params builder = new LaunchDownloadTask.Params();
    builder.url = url;
    builder.localPath = localPath;
    if (builder.listeners == null) {
      builder.listeners = new ArrayList<>();
    }
    builder.listeners.add(listener);
    builder.onlyWifi = onlyWifi;
    builder.enabledNotification = enabledNotification;
    builder.finishedIntent = finishedIntent;
    LaunchDownloadTask task = new LaunchDownloadTask(builder);
    String id = task.getId();
    // 同一任务已在运行时先停止旧任务
    Stoppable runningTask = (Stoppable) manager.getStoppers().get(id);
    if (runningTask != null) {
      runningTask.stop(false);
    }
    manager.getChunkExecutor().execute(task);
    String taskId = task.getId();
    // Registered under its id so later calls can find and stop it.
    manager.getStoppers().put(taskId, task);
    manager.getTasks().put(taskId, task);
    return taskId;
  }
}
