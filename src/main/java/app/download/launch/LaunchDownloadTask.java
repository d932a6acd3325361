/*
 * Downloads one URL into a local file by splitting it into ranged chunks that run on a shared
 * thread pool, and records state and progress in a database through queued operations. The
 * constructor derives a task id from url plus local path and looks up an earlier record. From it
 * the task is marked already done, has its fields restored, or starts a fresh record. run() probes
 * the server, picks a connection count, starts ChunkDownloadTask instances and waits on a
 * CountDownLatch. stop, cancel and stopLaunchTask set mShouldStop and drain that latch so run()
 * ends early, and every state change goes both to the database and to listeners via the main
 * handler.
 */
package app.download.launch;

import android.content.Intent;
import android.os.Bundle;

import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;

import im.common.ImHelper;
import app.filetransfer.AppContextHolder;
import app.filetransfer.TransferObserver;
import app.filetransfer.Stoppable;
import app.filetransfer.TransferManager;
import app.filetransfer.task.listener.DownloadListener2;
import app.filetransfer.task.listener.TaskMessage;
import app.text.util.StringHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>多线程下载任务类</p>
 */
public class LaunchDownloadTask implements Runnable, Stoppable, Cloneable {
    private String mUrl;
    private String mLocalPath;
    private List<DownloadListener2> mDownloadListenerList;
    private String mId;
    /**
     * Set by stopLaunchTask; run() checks it after each blocking step and reports state 3 instead
     * of continuing.
     */
    private boolean mShouldStop;
    /**
     * Last state passed to updateLaunchDownloadState, except 8, which is never stored here.
     */
    private int mState;
    /**
     * True when the server answered 304 to the conditional request, so the restored length and
     * connection count are reused instead of read again.
     */
    private boolean mResumeFlag;
    /**
     * Validators saved from the last full response; connectServer sends them back only when the
     * task was restored from the database.
     */
    private String mEtag;
    private String mLastModified;
    public LaunchDownloadModel mLaunchDownloadModel;
    private String mFileMd5;
    /**
     * Null until restored from the database or chosen in run(); cancel() skips its removeAll
     * operation while it is null.
     */
    private Integer mConnectionCount;
    /**
     * True when the constructor found an existing record; it enables the conditional headers and
     * the removal of old progress rows in run().
     */
    private boolean isResumeFromDB;
    public boolean mIsSupportBreakPoint;
    /**
     * Created anew in each run with one count per chunk; stopLaunchTask drains it so the wait in
     * run() returns at once.
     */
    private CountDownLatch countDownLatch;
    public long mTotalLength;
    public long mSofar;
    private boolean mOnlyWifi;
    private boolean mEnabledNotification;
    private Intent mTransferFinshedIntent;
    private Intent mCancelIntent;
    /**
     * Set when the constructor found a finished file whose MD5 still matches; run() then only
     * unregisters the task.
     */
    private boolean hasDownloadCompleted = false;
    /**
     * URL of the final request after any redirects, set in run(); chunks download from it and
     * cancel() uses it as a database key, so it stays null if run() never connected.
     */
    private String finalUrl;
    /**
     * Cleared by stop(false) so that an exception thrown while stopping is only printed, not
     * reported as state 9.
     */
    private boolean mExposeException = true;

    /**
     * 分段下载 任务集合
     */
    private List<ChunkDownloadTask> mChunkDownloadRunnableList = new ArrayList<>();

    /**
     * @param params 构造参数
     */
    public LaunchDownloadTask(final Params params) {
        mUrl = params.url;
        mLocalPath = params.localPath;
        mDownloadListenerList = params.listeners;

        // The retry policy object from the manager doubles as the id generator here.
        TransferObserver idGenerator = TransferManager.TransferDefaults.manager.getRetryPolicy();
        String idKey = params.url + params.localPath;
        // The id depends only on url + localPath, so the same pair always maps to the same
        // database record. The manager's generator must be a LaunchIdGenerator, or this cast
        // throws.
        mId = ((LaunchIdGenerator) idGenerator).generate(idKey, null);
        mState = 0;

        mOnlyWifi = params.onlyWifi;
        mEnabledNotification = params.enabledNotification;
        mTransferFinshedIntent = params.finishedIntent;
        mCancelIntent = null;

        mLaunchDownloadModel = new LaunchDownloadModel();

        // Takes the first record stored under this id, or null when there is none.
        LaunchDownloadModel retModel = ImHelper.getOrNull(TransferManager.TransferDefaults.manager.getDao().queryLaunchDownloads(mId), 0);

        mFileMd5 = retModel == null ? null : retModel.getMD5();

        /**
         * 已经下载成功。
         */
        if (retModel != null && 7 == retModel.getState() && ImHelper.isExistingFile(retModel.getLocalPath()) && mFileMd5 != null && mFileMd5.equals(ImHelper.fileMd5(retModel.getLocalPath()))) {
            // Reached only when the stored state is 7, the stored file exists and its MD5 equals
            // the stored one; state 8 is dispatched to listeners but, per
            // updateLaunchDownloadState, never written back.
            String path = retModel.getLocalPath();
            mLaunchDownloadModel.setLocalPath(retModel.getLocalPath());
            updateLaunchDownloadState(8, null);
            hasDownloadCompleted = true;
            return;
        }

        // A record that exists but is not a verified finished file is resumed from its stored
        // fields.
        if (retModel != null) {
            isResumeFromDB = true;

            // Progress is wiped when a file recorded as state 7 no longer matches its MD5, or when
            // the local file is gone; resetModelProgress edits retModel in place, so the copies
            // below pick up the zeroed values.
            if ((retModel.getState() == 7 && !ImHelper.fileMd5(mLocalPath).equals(retModel.getMD5())) ||
                    !ImHelper.isExistingFile(mLocalPath)) {
                // 重置数据库字段
                resetModelProgress(retModel);
            }

            // The stored path replaces the one passed in, so a resumed task keeps writing to its
            // earlier file.
            mLocalPath = retModel.getLocalPath();
            mEtag = retModel.getEtag();
            mLastModified = retModel.getLastModified();
            mConnectionCount = retModel.getConnectionCount();
            mTotalLength = retModel.getTotal();
            mIsSupportBreakPoint = retModel.isSupportBreakPoint();
            mState = retModel.getState();
            mFileMd5 = retModel.getMD5();

            mSofar = retModel.getSofar();

            mLaunchDownloadModel.setId(mId);
            mLaunchDownloadModel.setUrl(mUrl);
            mLaunchDownloadModel.setLocalPath(mLocalPath);
            mLaunchDownloadModel.setEtag(mEtag);
            mLaunchDownloadModel.setLastModified(mLastModified);
            mLaunchDownloadModel.setConnectionCount(mConnectionCount);
            mLaunchDownloadModel.setSofar(mSofar);
            mLaunchDownloadModel.setTotal(mTotalLength);
            mLaunchDownloadModel.setSupportBreakPoint(mIsSupportBreakPoint);
            mLaunchDownloadModel.setState(mState);
            mLaunchDownloadModel.setMD5(mFileMd5);
        } else {
            isResumeFromDB = false;

            // A new task gets a minimal record; updateLaunchDownloadState(0) writes it to the
            // database and tells listeners.
            mLaunchDownloadModel.setId(mId);
            mLaunchDownloadModel.setUrl(mUrl);
            mLaunchDownloadModel.setLocalPath(mLocalPath);
            mLaunchDownloadModel.setSofar(0);
            mLaunchDownloadModel.setState(mState);

            updateLaunchDownloadState(0, null);
        }

        hasDownloadCompleted = false;
    }

    /**
     * Returns false as soon as one chunk is not complete; null entries are skipped and an empty
     * list yields true, so run() relies on its connection-count check to have started at least one
     * chunk.
     */
    private boolean checkAllChunkHasCompleted() {
        for (int i = 0; i < ImHelper.sizeOf(mChunkDownloadRunnableList); i++) {
            ChunkDownloadTask chunkDownloadTask = ImHelper.getOrNull(mChunkDownloadRunnableList, i);

            if (chunkDownloadTask == null) {
                continue;
            }

            if (!chunkDownloadTask.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for a null or empty path or when creating the file throws; an existing file is
     * left untouched rather than truncated.
     */
    private boolean checkAndCreateLocalFile() {
        if (mLocalPath == null || "".equals(mLocalPath)) {
            return false;
        }

        final File file = new File(mLocalPath);
        if (file.exists()) {
            return true;
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 使用多线程下载文件
     *
     * @param latch             计数器
     * @param url               url
     * @param totalLength       文件总长度
     * @param threadNum         线程数
     * @param breakPointSupport 是否支持断点下载
     */
    private void fetchFileWithMultiConnection(CountDownLatch latch, String url, long totalLength, int threadNum, boolean breakPointSupport) {
        // Example: totalLength 10 and threadNum 3 give gap 3, so chunks start at 0, 3 and 6 with
        // endPos 2, 5 and 0; run() rejects a count of zero or less before calling, so this never
        // divides by zero.
        long gap = totalLength / threadNum;

        for (int i = 0; i < threadNum; i++) {
            long startPos = gap * i;
            // The last chunk gets endPos 0 rather than a computed bound; every other chunk ends
            // one byte before the next chunk's start.
            long endPos = (i == threadNum - 1) ? 0 : gap * (i + 1) - 1;

            ChunkDownloadTask.ChunkParams chunkParams = new ChunkDownloadTask.ChunkParams();
            chunkParams.url = url;
            // Chunk indexes are 1-based.
            chunkParams.index = i + 1;
            chunkParams.startPos = startPos;
            chunkParams.endPos = endPos;
            chunkParams.localPath = mLocalPath;
            chunkParams.supportBreakPoint = breakPointSupport;
            chunkParams.latch = latch;
            chunkParams.listeners = mDownloadListenerList;

            ChunkDownloadTask downloadTask = new ChunkDownloadTask(chunkParams);

            downloadTask.setLaunchDownloadRunnable(this);

            // A fixed pool of five threads is created once under the manager's lock if none
            // exists; chunks beyond the pool size wait in its queue.
            synchronized (TransferManager.TransferDefaults.manager) {
                if (TransferManager.TransferDefaults.manager.launchExecutor == null) {
                    TransferManager.TransferDefaults.manager.launchExecutor = Executors.newFixedThreadPool(5);
                }
            }
            TransferManager.TransferDefaults.manager.launchExecutor.execute(downloadTask);
            // Recorded so stop, cancel, notifyError, the progress sum and the completion check can
            // all reach this chunk.
            mChunkDownloadRunnableList.add(downloadTask);
        }
    }

    /**
     * 重置数据库 Etag, LastModified等
     *
     * @param model {@link LaunchDownloadModel}
     */
    private void resetModelProgress(LaunchDownloadModel model) {
        // Null is ignored.
        if (model == null) {
            return;
        }

        // Clears the fields on the caller's model object itself, so the constructor's later copies
        // see state 0, empty validators, zero progress and an empty MD5.
        model.setState(0);
        model.setEtag("");
        model.setLastModified("");
        model.setSofar(0);
        model.setMD5("");

        // Old progress rows are removed by url and connection count, queued to the database
        // service rather than run here.
        Bundle bundle = new Bundle();
        bundle.putString("finalUrl", model.getUrl());
        bundle.putInt("connectionCount", model.getConnectionCount());
        DataBaseService.enqueueOperation("removeAll", "launchDownload", bundle);
    }

    /**
     * Shorthand that sends 0 as the third argument.
     */
    private void updateLaunchDownloadState(int state, Exception e) {
        updateLaunchDownloadState(state, e, 0);
    }

    /**
     * Chunks already started receive the listener too; chunks created later get the whole list
     * through their params.
     */
    public void addDownloadListener(DownloadListener2 listener) {
        if (mDownloadListenerList == null) {
            mDownloadListenerList = new ArrayList<>();
        }
        mDownloadListenerList.add(listener);

        // 将监听器添加到内部分段下载任务
        if (mChunkDownloadRunnableList != null) {
            for (int i = 0; i < ImHelper.sizeOf(mChunkDownloadRunnableList); i++) {
                ChunkDownloadTask chunkDownloadTask = ImHelper.getOrNull(mChunkDownloadRunnableList, i);
                if (chunkDownloadTask == null) {
                    continue;
                }
                chunkDownloadTask.addDownloadListener(listener);
            }
        }
    }

    /**
     * 取消任务，删除数据库记录与本地文件
     */
    public void cancel() {
        for (int i = 0; i < ImHelper.sizeOf(mDownloadListenerList); i++) {
            DownloadListener2 downloadListener = ImHelper.getOrNull(mDownloadListenerList, i);
            if (downloadListener == null) {
                continue;
            }
        }

        // Chunks are cancelled and the list emptied before the latch is released, so run() sees
        // mShouldStop when its wait returns.
        if (mChunkDownloadRunnableList != null) {
            for (int i = 0; i < ImHelper.sizeOf(mChunkDownloadRunnableList); i++) {
                ChunkDownloadTask chunkDownloadTask = ImHelper.getOrNull(mChunkDownloadRunnableList, i);
                if (chunkDownloadTask == null) {
                    continue;
                }
                chunkDownloadTask.cancel();
            }
            mChunkDownloadRunnableList.clear();
        }

        stopLaunchTask();

        // 清空数据库中该任务信息
        Bundle deleteBundle = new Bundle();
        // The record is deleted by task id; the file on disk is removed next.
        deleteBundle.putString("taskId", mId);
        DataBaseService.enqueueOperation("delete", "launchDownload", deleteBundle);

        // 删除该任务下载的文件
        if (!ImHelper.isEmptyString(mLocalPath)) {
            File tmp = new File(mLocalPath);
            if (tmp.exists()) {
                tmp.delete();
            }
        }

        // Progress rows keyed by the redirected URL are removed only once a connection count is
        // known; finalUrl stays null if run() never connected.
        if (mConnectionCount != null) {
            Bundle bundle = new Bundle();
            bundle.putString("finalUrl", finalUrl);
            bundle.putInt("connectionCount", mConnectionCount);
            DataBaseService.enqueueOperation("removeAll", "launchDownload", bundle);
        }

        // Unregistering from the manager happens last, after all cleanup has been queued.
        TransferManager.TransferDefaults.manager.getTasks().remove(getId());
        TransferManager.TransferDefaults.manager.removeStopper(getId());
    }

    /**
     * 检查资源地址与本地文件并连接至服务器
     *
     * @throws IOException           请求连接或下载时的异常
     * @throws IllegalStateException 资源地址不合法或本地文件创建失败
     */
    public Response connectServer() throws IOException, IllegalStateException {
        // Only URLs starting with http pass, which also covers https; a bad URL or a local file
        // failure raises IllegalStateException, which run() turns into state 9 with category 99.
        if (!(!ImHelper.isEmptyString(mUrl) && (mUrl.startsWith("http") || mUrl.startsWith("https")))) {
            throw new IllegalStateException("资源地址不合法");
        }

        if (!checkAndCreateLocalFile()) {
            throw new IllegalStateException("本地文件创建失败");
        }

        // Validators are sent only for a task restored from the database, so a fresh task never
        // gets a 304.
        Request.Builder request = new Request.Builder().url(mUrl);
        if (isResumeFromDB) {
            if (mEtag != null) {
                request.addHeader("If-None-Match", mEtag);
            }

            if (mLastModified != null) {
                request.addHeader("If-Modified-Since", mLastModified);
            }
        }

        Response response = ImHelper.getHttpClient().newCall(request.build()).execute();

        // A 304 is returned as is. Any other reply is closed and replaced by a request whose Range
        // header is built from 0 and 0, and run() reads its status: 206 marks ranged download
        // support, 200 means a single connection.
        if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // 无需下载，资源没变化
        } else {
            response.close();
            request = new Request.Builder().url(mUrl)
                    .addHeader("Range", ImHelper.buildRangeHeader(0, 0));

            response = ImHelper.getHttpClient().newCall(request.build()).execute();
        }

        return response;
    }

    public List<DownloadListener2> getDownloadListenerList() {
        return mDownloadListenerList;
    }

    public String getId() {
        return mId;
    }

    public LaunchDownloadModel getLaunchDownloadModel() {
        return mLaunchDownloadModel;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public int getState() {
        return mState;
    }

    public Intent getTransferFinshedIntent() {
        return mTransferFinshedIntent;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isEnabledNotification() {
        return mEnabledNotification;
    }

    public boolean isOnlyWifi() {
        return mOnlyWifi;
    }

    /**
     * Reports state 9 with the given category and stops every chunk with exposeException false;
     * synchronized on the task, the same lock updateDownloadProgress takes.
     */
    public synchronized void notifyError(Exception e, int category) {
        updateLaunchDownloadState(9, e, category);

        if (mChunkDownloadRunnableList != null) {
            for (int i = 0; i < ImHelper.sizeOf(mChunkDownloadRunnableList); i++) {
                ChunkDownloadTask chunkDownloadTask = ImHelper.getOrNull(mChunkDownloadRunnableList, i);
                if (chunkDownloadTask == null) {
                    continue;
                }
                chunkDownloadTask.stop(false);
            }
        }
    }

    @Override
    public void run() {
        // Names the thread after the task id.
        Thread.currentThread().setName(LaunchDownloadTask.class.getSimpleName() + mId);
        // A file verified in the constructor needs no network work; the task only leaves the
        // manager's registries.
        if (hasDownloadCompleted) {
            TransferManager.TransferDefaults.manager.getTasks().remove(getId());
            TransferManager.TransferDefaults.manager.removeStopper(getId());
            return;
        }

        if (mShouldStop) {
            updateLaunchDownloadState(3, null);
            return;
        }

        updateLaunchDownloadState(1, null);

        final long startTime = System.currentTimeMillis();

        // Wifi-only tasks fail with category 14 when wifi is not connected, before any request is
        // made.
        if (mOnlyWifi && !ImHelper.isWifiConnected(AppContextHolder.appContext)) {
            updateLaunchDownloadState(9, new IllegalStateException("试图在非wifi环境下，启动必须在wifi下传输的任务，已停止该任务"), 14);
            return;
        }

        Response response = null;
        try {
            long currentTime = System.currentTimeMillis();

            try {
                response = connectServer();
            } catch (IllegalStateException localFileCreateFailedException) {
                String errStr = localFileCreateFailedException.getMessage();

                // Bad URL and local file failures both end here with category 99.
                updateLaunchDownloadState(9, localFileCreateFailedException, 99);
                return;
            }

            if (response == null) {
                return;
            }

            if (response.body() == null) {
                updateLaunchDownloadState(9, new IllegalStateException("资源文件为空"), 15);
                return;
            }

            currentTime = System.currentTimeMillis();

            // 从服务器取回的、可能转向后的URL
            finalUrl = response.request().url().toString();

            if (mShouldStop) {
                updateLaunchDownloadState(3, null);
                return;
            }

            // On 304 the length, connection count and validators restored in the constructor are
            // kept and only saved again below.
            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                /**
                 * 文件无需下载
                 */

                mResumeFlag = true;
            } else {
                /**
                 * 需要重新下载
                 */

                mResumeFlag = false;

                mTotalLength = response.body().contentLength();
                int responseCode = response.code();

                /**
                 * 重下载，删除上一次下载进度
                 */
                if (isResumeFromDB) {
                    // A restored task that is downloaded again drops its old progress rows;
                    // createNewFile does nothing when the file still exists.
                    Bundle bundle = new Bundle();
                    bundle.putString("finalUrl", finalUrl);
                    bundle.putInt("connectionCount", mConnectionCount);
                    DataBaseService.enqueueOperation("removeAll", "launchDownload", bundle);

                    String path = mLaunchDownloadModel.getLocalPath();

                    if (!ImHelper.isEmptyString(path)) {
                        File file = new File(path);
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    mIsSupportBreakPoint = true;

                    if (TransferManager.TransferDefaults.manager.config == null) {
                        TransferManager.TransferDefaults.manager.config = TransferManager.TransferDefaults.defaultConfig;
                    }

                    // 按文件大小选择下载线程数
                    int connectionCount = 1;
                    // Example: 3,000,000 bytes is at least 1048576 and below 5242880, so 2
                    // connections; 60,000,000 gives 4; anything under 1048576, negative included,
                    // stays 1; a length of 0 gives 0, which fails the check below with category
                    // 16.
                    if (mTotalLength == 0) {
                        connectionCount = 0;
                    } else if (mTotalLength >= 1048576L) {
                        connectionCount = mTotalLength < 5242880L ? 2
                                : mTotalLength < 52428800L ? 3
                                : mTotalLength < 104857600L ? 4 : 5;
                    }

                    mConnectionCount = connectionCount;
                } else if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A plain 200 means the server ignored the range, so everything goes through
                    // one connection without resume support.
                    mIsSupportBreakPoint = false;
                    mConnectionCount = 1;
                } else {

                    // Any other status fails with category 99.
                    String errMsg = "意外的返回状态码: " + responseCode;

                    updateLaunchDownloadState(9, new IllegalStateException(errMsg), 99);
                    return;
                }

                // New validators are stored for the next conditional request.
                mEtag = response.header("etag");
                mLastModified = response.header("last-modified");

                mLaunchDownloadModel.setEtag(mEtag);
                mLaunchDownloadModel.setLastModified(mLastModified);
            }

            // Saved in both branches before any chunk starts, so the constructor can restore the
            // total and connection count on a later run.
            mLaunchDownloadModel.setTotal(mTotalLength);
            mLaunchDownloadModel.setConnectionCount(mConnectionCount);
            mLaunchDownloadModel.setSupportBreakPoint(mIsSupportBreakPoint);

            Bundle bundle = new Bundle();
            bundle.putString("taskId", mId);
            bundle.putParcelable("model", mLaunchDownloadModel);
            DataBaseService.enqueueOperation("modify", "launchDownload", bundle);

            // The probe body is closed before the chunks open their own connections; the finally
            // block may close it again.
            response.close();

            // Guard for fetchFileWithMultiConnection, which divides by this count.
            if (mConnectionCount <= 0) {
                String errMsg = "下载线程数<=0";
                updateLaunchDownloadState(9, new IllegalStateException(errMsg), 16);
                return;
            }

            if (mShouldStop) {
                updateLaunchDownloadState(3, null);
                return;
            }

            // The latch holds one count per chunk.
            countDownLatch = new CountDownLatch(mConnectionCount);
            fetchFileWithMultiConnection(countDownLatch, finalUrl, mTotalLength, mConnectionCount, mIsSupportBreakPoint);

            // 等待所有线程执行，最长等待 24 小时
            countDownLatch.await(24, TimeUnit.HOURS);

            // A stop drains the latch, so this check separates a stop from a finished wait.
            if (mShouldStop) {
                updateLaunchDownloadState(3, null);
                return;
            }

            currentTime = System.currentTimeMillis();

            // The await result is ignored; after a timeout or a chunk failure, any incomplete
            // chunk leads to state 9 with no exception attached.
            if (!checkAllChunkHasCompleted()) {
                updateLaunchDownloadState(9, null);
                return;
            }

            // State 7 is saved before the MD5 is computed and saved again with it; the
            // constructor's finished check needs both.
            updateLaunchDownloadState(7, null);

            TransferManager.TransferDefaults.manager.getTasks().remove(getId());
            TransferManager.TransferDefaults.manager.removeStopper(getId());

            mLaunchDownloadModel.setMD5(ImHelper.fileMd5(mLocalPath));

            Bundle finalBundle = new Bundle();
            finalBundle.putString("taskId", mId);
            finalBundle.putParcelable("model", mLaunchDownloadModel);
            DataBaseService.enqueueOperation("modify", "launchDownload", finalBundle);

            currentTime = System.currentTimeMillis();
        } catch (Exception e) {
            // Other failures are reported with category 99 unless stop(false) cleared
            // mExposeException.
            e.printStackTrace();
            if (mExposeException) {
                String errStr = e.getMessage();

                updateLaunchDownloadState(9, e, 99);
            }
        } finally {
            // Closes the response on every exit path, including the early returns.
            if (response != null && response.body() != null) {
                response.close();
            }
        }
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.mOnlyWifi = onlyWifi;
    }

    @Override
    public void stop(boolean exposeException) {
        for (int i = 0; i < ImHelper.sizeOf(mDownloadListenerList); i++) {
            DownloadListener2 downloadListener = ImHelper.getOrNull(mDownloadListenerList, i);
            if (downloadListener == null) {
                continue;
            }
        }

        // Stops chunks with the same flag and drops them, then stores the flag before releasing
        // the latch.
        if (mChunkDownloadRunnableList != null) {
            for (int i = 0; i < ImHelper.sizeOf(mChunkDownloadRunnableList); i++) {
                ChunkDownloadTask chunkDownloadTask = ImHelper.getOrNull(mChunkDownloadRunnableList, i);
                if (chunkDownloadTask == null) {
                    continue;
                }
                chunkDownloadTask.stop(exposeException);
            }
            mChunkDownloadRunnableList.clear();
        }

        mExposeException = exposeException;
        stopLaunchTask();
    }

    /**
     * Sets the stop flag first, then counts the latch down to zero so a run() blocked in await
     * wakes at once and sees the flag.
     */
    public void stopLaunchTask() {
        mShouldStop = true;
        if (countDownLatch != null && countDownLatch.getCount() != 0) {
            while (countDownLatch.getCount() > 0) {
                countDownLatch.countDown();
            }
        }
    }

    /**
     * 更新 LaunchDownloadTask 的下载进度
     */
    public synchronized void updateDownloadProgress() {
        // A missing local file is reported with category 12, and then the whole task is cancelled,
        // which deletes its record.
        if (!ImHelper.isExistingFile(mLocalPath)) {
            updateLaunchDownloadState(9, new IllegalStateException("本地文件被删除 ---> id = " + mId), 12);
            cancel();
            return;
        }

        // After a stop, progress is neither summed nor reported.
        if (mShouldStop) {
            return;
        }

        long currentFileSize = 0;
        // Progress is the sum of getCurrentPos() over each chunk, stored as sofar and sent with
        // state 5.
        for (int i = 0; i < ImHelper.sizeOf(mChunkDownloadRunnableList); i++) {
            ChunkDownloadTask chunkDownloadTask = ImHelper.getOrNull(mChunkDownloadRunnableList, i);
            if (chunkDownloadTask == null) {
                continue;
            }
            currentFileSize += chunkDownloadTask.getCurrentPos();
        }

        mLaunchDownloadModel.setSofar(currentFileSize);

        updateLaunchDownloadState(5, null);

        if (mEnabledNotification) {
            String path = mLaunchDownloadModel.getLocalPath();
            String finalFileName = "";
            // The notification title is the text after the last slash; a path without one gives an
            // empty title.
            if (path != null && path.contains("/")) {
                int startPosition = path.lastIndexOf("/") + 1;
                finalFileName = path.substring(startPosition, path.length());
            }

            final String notifyPath = finalFileName;
            // Example: 2,500,000 of 10,000,000 bytes gives 25.
            int progress = (int) (currentFileSize * 100.0 / mLaunchDownloadModel.getTotal());
            ImHelper.showDownloadNotification(mId, true, finalFileName, "已下载" + progress + "%", progress, mTransferFinshedIntent, mCancelIntent);

            // At 100 the same notification is posted again 500 ms later on a new Timer thread.
            if (progress == 100) {
                final int finalProgress = progress;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ImHelper.showDownloadNotification(mId, true, notifyPath, StringHelper.appendIntString(StringHelper.newBuilderFromString("已下载"), finalProgress, "%"), finalProgress, mTransferFinshedIntent, mCancelIntent);
                    }
                }, 500);
            }
        }
    }

    /**
     * Every state except 8 is stored in mState and queued as a modify operation; all states, 8
     * included, go to the main handler with the state as the message code. The third argument
     * travels as message.progress, and callers pass error categories such as 12, 14 or 99 through
     * it.
     */
    private void updateLaunchDownloadState(int state, Exception e, int progress) {
        if (mLaunchDownloadModel != null) {
            if (state != 8) {
                mState = state;
                mLaunchDownloadModel.setState(state);
                Bundle bundle = new Bundle();
                bundle.putString("taskId", mId);
                bundle.putParcelable("model", mLaunchDownloadModel);
                DataBaseService.enqueueOperation("modify", "launchDownload", bundle);
            }

            TaskMessage message = new TaskMessage();
            // message.state is always 1 here; the task state rides in the message's what field.
            message.state = 1;
            message.listeners = mDownloadListenerList;
            message.launchModel = mLaunchDownloadModel;
            message.error = e;
            message.progress = progress;

            FileTransferService.obtainMainHandler().obtainMessage(state, message).sendToTarget();
        }
    }

    /**
     * 下载任务的构造参数
     */
    public static class Params {
        public String url;
        public String localPath;
        public List<DownloadListener2> listeners;
        public boolean onlyWifi;
        public boolean enabledNotification;
        public Intent finishedIntent;
    }

}
