/*
 * Holds shared transfer resources that are created on first use: default policy objects from
 * TransferDefaults, a TransferDao, maps of download and upload tasks keyed by string, a chunk
 * thread pool and a map of Stoppable handles. TransferDefaults.manager provides one shared
 * instance. stoppers and appContext are static, so every instance sees the same ones.
 */
package app.filetransfer;

import android.content.Context;

import com.google.gson.Gson;

import app.download.launch.ChunkIdGenerator;
import app.download.launch.DownloadTaskStub;
import app.download.launch.LaunchDownloadTask;
import app.download.launch.LaunchIdGenerator;
import app.upload.task.UploadTask2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {

  public static class TransferDefaults {
    public static TransferManager manager = new TransferManager();
    public static LaunchIdGenerator defaultRetryPolicy = new LaunchIdGenerator();
    public static ChunkIdGenerator defaultPolicy = new ChunkIdGenerator();
    public static DownloadTaskStub defaultConfig = new DownloadTaskStub();

    static {
      new Gson();
    }
  }


  /** The shared instance, as most callers reach it. */
  public static class Holder {
    public static final TransferManager INSTANCE = TransferDefaults.manager;
  }

  public static Map<String, Stoppable> stoppers;
  public Map<String, UploadTask2> uploadTasks;
  public ChunkIdGenerator policy;
  public LaunchIdGenerator retryPolicy;
  public DownloadTaskStub config;
  public ExecutorService launchExecutor;
  public Map<String, LaunchDownloadTask> tasks;
  public TransferDao dao;
  public ExecutorService chunkExecutor;
  /**
   * Must be set before the first getDao call to be used. If it is still null at that point,
   * TransferDao falls back to the ServiceRegistry application context.
   */
  public static Context appContext;

  public TransferManager() {
  }


  public TransferObserver getPolicy() {
    if (policy == null) {
      policy = TransferDefaults.defaultPolicy;
    }
    return this.policy;
  }

  public TransferDao getDao() {
    if (dao == null) {
      dao = new TransferDao(appContext);
    }
    return this.dao;
  }

  public Map<String, LaunchDownloadTask> getTasks() {
    if (tasks == null) {
      tasks = new HashMap<>();
    }
    return this.tasks;
  }

  public TransferObserver getRetryPolicy() {
    if (retryPolicy == null) {
      retryPolicy = TransferDefaults.defaultRetryPolicy;
    }
    return this.retryPolicy;
  }

  public ExecutorService getChunkExecutor() {
    if (chunkExecutor == null) {
      // Runs three worker threads; if five chunk jobs are submitted, three run and two wait in the
      // pool's unbounded queue.
      chunkExecutor = Executors.newFixedThreadPool(3);
    }
    return this.chunkExecutor;
  }

  public Map<String, UploadTask2> getUploadTasks() {
    if (uploadTasks == null) {
      uploadTasks = new HashMap<>();
    }
    return uploadTasks;
  }


  public Map<String, Stoppable> getStoppers() {
    if (stoppers == null) {
      stoppers = new HashMap<>();
    }
    return stoppers;
  }

  /**
   * An absent key leaves the map unchanged, and this call also creates the map if it does not
   * exist yet.
   */
  public void removeStopper(String duuid) {
    if (getStoppers().containsKey(duuid)) {
      getStoppers().remove(duuid);
    }
  }
}
