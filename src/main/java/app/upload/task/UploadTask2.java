/*
 * Uploads one local file as parallel chunks and then asks the interceptor for the resource url.
 * The constructor derives the task id and reads any stored record. run() passes several guards,
 * splits the file, submits one UploadChunkTask per range to a shared pool, and waits on a latch
 * sized to the chunk count. It then checks that every chunk completed and parses the url from the
 * collected responses. Each state change is stored through DataBaseService and posted to the main
 * handler. stop() and cancel() set mShouldStop and drain the latch, so run() stops at its next
 * check.
 */
package app.upload.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

import app.download.launch.LaunchIdGenerator;
import app.filetransfer.Stoppable;
import app.filetransfer.TransferManager;
import app.filetransfer.task.listener.Callback2;
import app.filetransfer.task.listener.TaskMessage;
import app.text.util.StringHelper;
import im.common.ImHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * 分片上传任务：把本地文件切片后并发上传，全部分片完成后通知服务器结束上传
 */
@NBSInstrumented
public class UploadTask2<T> implements Runnable, Stoppable {

    /**
     * Supplies the entity, the chunk size and the final url parsed from the chunk responses.
     */
    private ChunkUploadInterceptor<T> mUploadRequestInterceptor;
    /**
     * Submitted chunk tasks; reads and writes synchronize on the list itself.
     */
    private List<UploadChunkTask> mChunkUploadRunnableList;
    /**
     * One count per chunk; volatile because stopLaunchTask drains it from another thread.
     */
    private volatile CountDownLatch countDownLatch;
    /**
     * Set by insertOrResumeLaunchUploadModelFromDB; a null value ends run() with error code 18.
     */
    private T calculateEntity;
    private boolean mIsSupportBreakPoint;
    private String mId,  mFileMd5, mUrl;
    private String mLocalPath;
    private String mHost;
    private long mTotalLength, mSingleChunkSize, mComleteTime;
    /**
     * Last state given to updateLaunchUploadState, except 8.
     */
    private int mConnectionCount, mState;
    /**
     * Filled by the chunk tasks and closed in run()'s finally block.
     */
    private volatile List<Response> mResponseList;

    private boolean mOnlyWifi;
    private boolean mEnabledNotification;
    /**
     * Checked between the steps of run() and under the list lock before each chunk is submitted.
     */
    private volatile boolean mShouldStop;
    private boolean isResumeFromDB;
    private boolean hasUploadCompleted;
    private boolean pause;
    /**
     * When false, an exception in run() is printed but produces no state-9 message.
     */
    private boolean mExposeException;

    private List<Callback2> mUploadListenerList;
    private Intent mTransferFinishedIntent;
    /**
     * Record that is stored and sent with every state message.
     */
    public LaunchUploadModel mLaunchUploadModel;

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public UploadTask2(UploadConfig config) {
        this.mSingleChunkSize = 0;
        this.pause = false;
        this.hasUploadCompleted = false;
        this.mExposeException = true;
        this.mChunkUploadRunnableList = new ArrayList<>();

        this.mHost = config.host;
        this.mLocalPath = config.localPath;
        // The id comes from host and local path joined together; it keys every database query,
        // insert and delete.
        this.mId =  ((LaunchIdGenerator) TransferManager.Holder.INSTANCE.getRetryPolicy()).generate(mHost + mLocalPath, null);
        this.mState = 0;

        this.mFileMd5 = ImHelper.fileMd5(mLocalPath);
        // A missing path or one that is not a file gives a length of 0.
        this.mTotalLength = ImHelper.isExistingFile(mLocalPath) ? new File(mLocalPath).length() : 0;
        this.mIsSupportBreakPoint = config.breakPointSupported;
        this.mUploadRequestInterceptor = config.requestInterceptor;
        this.mUploadListenerList = config.uploadListeners;
        this.mOnlyWifi = config.onlyWifi;
        this.mEnabledNotification = false;
        this.mTransferFinishedIntent = null;

        //如果数据库中表明已上传完成，就不重复生成上传任务了, 否则按新的上传任务初始化
        mLaunchUploadModel = new LaunchUploadModel();
        List<LaunchUploadModel> results = TransferManager.Holder.INSTANCE.getDao().queryLaunchUploads(mId);
        LaunchUploadModel model = ImHelper.getOrNull(results, 0);

        // A stored record in state 7 only contributes its url; run() then returns without
        // uploading.
        if (model != null && model.getState() == 7) {
            model.getUrl();

            hasUploadCompleted = true;

            mLaunchUploadModel.setUrl(model.getUrl());

            // State 8 is posted to listeners but not stored, because updateLaunchUploadState skips
            // storage for 8.
            updateLaunchUploadState(8, null);

        } else {

            mLaunchUploadModel.setId(mId);
            mLaunchUploadModel.setHost(mHost);
            mLaunchUploadModel.setLocalPath(mLocalPath);
            mLaunchUploadModel.setMD5(mFileMd5);
            mLaunchUploadModel.setTotal(mTotalLength);
            mLaunchUploadModel.setSupportBreakPoint(mIsSupportBreakPoint);

            // The new record is stored with the "modify" operation; run() enqueues the "insert"
            // later.
            updateLaunchUploadState(0, null);
            hasUploadCompleted = false;
        }
    }

    @Override
    public void stop(boolean exposeException) {
        for (int i=0; i<ImHelper.sizeOf(mUploadListenerList); i++) {
            Callback2 callback2 = ImHelper.getOrNull(mUploadListenerList, i);
        }

        //停止分片上传线程池中的工作
        if(mChunkUploadRunnableList != null) {
            synchronized (mChunkUploadRunnableList) {
                // The flag is set under the list lock that uploadFileWithMultiConnection also
                // takes, so no chunk can be added after this clear.
                mShouldStop = true;
                for(int i=0; i<ImHelper.sizeOf(mChunkUploadRunnableList); i++) {
                    UploadChunkTask chunkTask = ImHelper.getOrNull(mChunkUploadRunnableList, i);
                    if(chunkTask != null)
                        chunkTask.stop(exposeException);
                }
                mChunkUploadRunnableList.clear();
            }
        }
        // Set after the chunks are stopped; run()'s catch block reads it.
        this.mExposeException = exposeException;

        //解开锁存器
        stopLaunchTask();
    }

    /**
     * Stops the upload in the same way as stop(), then removes the stored record and the manager
     * entry. It posts no state message.
     */
    public void cancel() {
        for (int i=0; i<ImHelper.sizeOf(mUploadListenerList); i++) {
            Callback2 callback2 = ImHelper.getOrNull(mUploadListenerList, i);
        }

        //停止分片上传线程池中的工作
        if(mChunkUploadRunnableList != null) {
            synchronized (mChunkUploadRunnableList) {
                mShouldStop = true;
                for(int i=0; i<ImHelper.sizeOf(mChunkUploadRunnableList); i++) {
                    UploadChunkTask chunkTask = ImHelper.getOrNull(mChunkUploadRunnableList, i);
                    if(chunkTask != null)
                        chunkTask.cancel();
                }

                mChunkUploadRunnableList.clear();
            }
        }

        //解开锁存器
        stopLaunchTask();

        //删除数据库里面的记录
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mId);
        DataBaseService.enqueueOperation("delete", "launchUpload", bundle);

        //任务控制类里面删掉该任务
        TransferManager.Holder.INSTANCE.getUploadTasks().remove(getId());
    }

    /**
     * Settings copied by the constructor; calling breakPointSupported false still sends it through
     * to each chunk.
     */
    public static class UploadConfig<T> {
        public String host;
        public String localPath;
        public boolean breakPointSupported;
        public ChunkUploadInterceptor requestInterceptor;
        public T entity;
        public List<Callback2> uploadListeners;
        public boolean onlyWifi;
    }

    @Override
    public void run() {
        // Paired with sufRunMethod in the finally block, so both hooks run on every exit path.
        NBSRunnableInstrumentation.preRunMethod(this);
        try {
            // A task already finished is removed from the manager's tasks and stoppers, with no
            // further state message.
            if(hasUploadCompleted) { //已上传过了
                //任务控制类里面删掉该任务
                TransferManager.Holder.INSTANCE.getUploadTasks().remove(getId());
                TransferManager.Holder.INSTANCE.removeStopper(getId());
                return;
            }

            if(mShouldStop) {
                updateLaunchUploadState(3, null);
                return;
            } else updateLaunchUploadState(1, null);

            //待上传的文件不存在或者不是文件
            if(!ImHelper.isExistingFile(mLocalPath)) {
                // The extra argument is an error code that travels in the message's progress
                // field.
                updateLaunchUploadState(9,
                        new IllegalStateException("待上传的文件不存在或者不是文件"), 17);
                return;
            }

            //试图在非wifi环境下，启动必须在wifi下传输的任务
            if(mOnlyWifi && !ImHelper.isWifiConnected(app.filetransfer.AppContextHolder.appContext)) {
                updateLaunchUploadState(9,
                        new IllegalStateException("试图在非wifi环境下，启动必须在wifi下传输的任务，已停止该任务"), 14);
                return;
            }

            if(mShouldStop) {
                updateLaunchUploadState(3, null);
                return;
            }

            //从数据库中查询该任务是否已经存在，如果存在，就获取该任务对应的结构体在后续工作中使用
            isResumeFromDB = insertOrResumeLaunchUploadModelFromDB();

            // Read after insertOrResumeLaunchUploadModelFromDB has loaded it from the interceptor.
            T calculateEntity = this.calculateEntity;
            if (calculateEntity == null) {
                updateLaunchUploadState(9, new IllegalStateException("分片失败 calculateEntity 为 null"), 18);
                return;
            }

            if (mShouldStop) {
                updateLaunchUploadState(3, null);
                return;
            }

            mSingleChunkSize = mUploadRequestInterceptor.getRemoteLength(mLocalPath, calculateEntity);
            // The chunk count is ceil(total / chunk): 10,000,000 bytes in 4,194,304-byte chunks
            // gives 3. A 0-byte file gives 0 chunks, so the latch is open at once.
            if (mSingleChunkSize <= 0) {
                updateLaunchUploadState(9, new IllegalStateException("分片尺寸<=0"), 19);
                return;
            }

            //切片
            mConnectionCount = (int) Math.ceil(1.0 * mTotalLength / mSingleChunkSize);

            //创建锁存器，所有分片线程完成后，不论成功失败，均放开锁存器
            countDownLatch = new CountDownLatch(mConnectionCount);
            // From here stopLaunchTask can drain the new latch, so a stop now is caught before any
            // chunk starts.
            if (mShouldStop) {
                updateLaunchUploadState(3, null);
                return;
            }
            //用于同步所有Response对象
            mResponseList = new ArrayList<>();

            //应用程序开始进行分片上传
            uploadFileWithMultiConnection(countDownLatch, mHost, mTotalLength, mSingleChunkSize, mConnectionCount,
                    mIsSupportBreakPoint, calculateEntity, mResponseList);

            //等待所有分片线程上传结束，最多等待24小时
            countDownLatch.await(24, TimeUnit.HOURS);

            // await's boolean result is not read, so after 24 hours the flow goes on to the checks
            // below.
            if(mShouldStop) {
                updateLaunchUploadState(3, null);
                return;
            }

            //查看该文件的所有分片是否都已上传完成
            if(!checkAllChunkHasCompleted()) {
                //锁存器已放开但有分片未完成，说明上传过程出错
                updateLaunchUploadState(9, null);
                return;
            }
            //通知服务器：上传结束，并获取通知服务器的返回url，即上传成功之后资源在服务器上的url地址
            String url = mUploadRequestInterceptor.parseUploadId(mResponseList, calculateEntity, mLocalPath);
            //关闭该文件下所有的分片的请求Response
            closeAllResponse(mResponseList);

            // The url has already been parsed and the responses closed, yet a stop still reports
            // state 3.
            if (mShouldStop) {
                updateLaunchUploadState(3, null);
                return;
            }

            //如果一切OK并且成功通知上传结束，我们就可以认为整个文件上传完毕
            if(!TextUtils.isEmpty(url)) {
                // Storing the url with state 7 lets a later constructor for the same id skip the
                // upload.
                mLaunchUploadModel.setUrl(url);

                updateLaunchUploadState(7, null);
                //任务控制类里面删掉该任务
                TransferManager.Holder.INSTANCE.getUploadTasks().remove(getId());
                TransferManager.Holder.INSTANCE.removeStopper(getId());
            } else {
                updateLaunchUploadState(9,
                        new IllegalStateException("通知服务器结束上传出错"), 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // stop(false) turns this off, so stopped chunks that throw send no error.
            if(mExposeException) {
                updateLaunchUploadState(9,
                        new IllegalStateException("上传异常 ---> " + e.getMessage()), 99);
                e.getMessage();
            }
        } finally {
            NBSRunnableInstrumentation.sufRunMethod(this);
            // Responses are closed here on every exit path, including after an exception.
            if (mResponseList != null) {
                closeAllResponse(mResponseList);
            }
        }
    }

    /**
     * Null entries are skipped and an empty list counts as complete; run() checks mShouldStop
     * first, because stop() clears the list.
     */
    private boolean checkAllChunkHasCompleted() {
        for(int i=0; i<ImHelper.sizeOf(mChunkUploadRunnableList); i++) {
            UploadChunkTask chunkTask = ImHelper.getOrNull(mChunkUploadRunnableList, i);
            if(chunkTask != null && !chunkTask.isCompleted())
                return false;
        }

        return true;
    }

    /**
     * The size comes from the argument but entries come from mResponseList; both call sites pass
     * that same list.
     */
    private void closeAllResponse(List<Response> list) {
        for(int i=0; i<ImHelper.sizeOf(list); i++) {
            Response response = ImHelper.getOrNull(mResponseList, i);
            response.close();
        }
    }

    /**
     * 多线程分片上传文件
     */
    private void uploadFileWithMultiConnection(CountDownLatch countDownLatch, String url, long totalLength,
                                               long signalChunkSize, int connectionCount,boolean isSupportBreakPoint,
                                               T entity, List<Response> responseList) {
        for(int i=0; i<connectionCount; i++) {
            // With 4,194,304-byte chunks and 10,000,000 bytes, the ranges are 0..4194303,
            // 4194304..8388607 and 8388608..9999999. The last range always ends at totalLength -
            // 1.
            long startPos = i * signalChunkSize;
            long endPos =  i == (connectionCount - 1) ? (totalLength - 1) : (i + 1) * signalChunkSize - 1;

            //开始创建分片任务
            UploadChunkTask.ChunkParams chunkParams = new UploadChunkTask.ChunkParams();
            chunkParams.host = url;
            // Chunk indexes start at 1.
            chunkParams.chunkIndex = i+1;
            chunkParams.startPos = startPos;
            chunkParams.endPos = endPos;
            chunkParams.localPath = mLocalPath;
            chunkParams.supportBreakPoint = isSupportBreakPoint;
            chunkParams.countDownLatch = countDownLatch;
            chunkParams.requestInterceptor = mUploadRequestInterceptor;
            chunkParams.responseList = responseList;
            chunkParams.listenerList = mUploadListenerList;

            UploadChunkTask chunkUploadRunnable = new UploadChunkTask(chunkParams);
            chunkUploadRunnable.setCalculateEntity(entity);
            chunkUploadRunnable.setLaunchUploadRunnable(this);

            TransferManager manager = TransferManager.Holder.INSTANCE;
            // The shared five-thread pool is made once under the manager's lock, so at most five
            // chunks run at a time on it.
            synchronized (manager) {
                if (manager.launchExecutor == null) {
                    manager.launchExecutor = Executors.newFixedThreadPool(5);
                }
            }
            synchronized (mChunkUploadRunnableList) {
                // Ending the loop leaves later chunks unsubmitted; their latch counts are drained
                // by stopLaunchTask.
                if (mShouldStop) {
                    break;
                }
                manager.launchExecutor.execute(chunkUploadRunnable);

                // The chunk is recorded under the same lock that stop() and progress sums use,
                // so neither can miss a chunk that has already started.
                mChunkUploadRunnableList.add(chunkUploadRunnable);
            }
        }
    }

    private void updateLaunchUploadState(int state, Exception e) {
        // Error code 0 when none applies.
        updateLaunchUploadState(state, e, 0);
    }

    private void updateLaunchUploadState(int state, Exception e, int errorCode) {
        //更新任务状态
        if(null != mLaunchUploadModel){
            // State 8 is neither stored nor kept in mState; it only reaches listeners.
            if (state != 8) {
                mState = state;
                mLaunchUploadModel.setState(state);

                //异步操作该任务数据库记录
                Bundle bundle1 = new Bundle();
                bundle1.putString("taskId", mId);
                bundle1.putParcelable("model", mLaunchUploadModel);
                DataBaseService.enqueueOperation("modify", "launchUpload", bundle1);
            }

            //通知主线程回调该任务的监听器
            TaskMessage taskMessage = new TaskMessage();
            // The real state is the Message's what field; this fixed value and the error code in
            // progress travel alongside it.
            taskMessage.state = 3;
            taskMessage.callbacks = mUploadListenerList;
            taskMessage.uploadModel = mLaunchUploadModel;
            taskMessage.error = e;
            taskMessage.progress = errorCode;
            Message uploadMessage = FileTransferService.obtainMainHandler().obtainMessage(state, taskMessage);
            uploadMessage.sendToTarget();
        }
    }

    /**
     * Sums currentPos - startPos + 1 for each chunk; a chunk from 4,194,304 at position 4,194,403
     * adds 100. Each call stores state 6.
     */
    public synchronized void updateUploadProgress() {
        //全局进度更新
        long sofar = 0;
        synchronized (mChunkUploadRunnableList) {
            for(int i=0; i<ImHelper.sizeOf(mChunkUploadRunnableList); i++) {
                UploadChunkTask chunkTask = ImHelper.getOrNull(mChunkUploadRunnableList, i);
                if(chunkTask != null)
                    sofar += chunkTask.getCurrentPos() - chunkTask.getStartPos() + 1;
            }
        }

        // The sum covers only chunks still in the list, so it falls to 0 after stop() or cancel()
        // clears it.
        mLaunchUploadModel.setSofar(sofar);
        updateLaunchUploadState(6, null);

        if(mEnabledNotification) {
            String fileName = mLaunchUploadModel.getLocalPath();
            if(fileName != null && fileName.contains("/"))
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
            else fileName = "";

            // Percent of the stored total; 5,000,000 of 10,000,000 gives 50.
            int currProgress = (int)(sofar * 100.0 / mLaunchUploadModel.getTotal());
            ImHelper.showDownloadNotification(mId, true, fileName, "已上传" + currProgress + "%", currProgress, mTransferFinishedIntent, null);
            // At 100% a second notification, passing false, is shown after 500 ms on a timer
            // thread.
            if(currProgress == 100) {
                final String temp = fileName;
                final int fProgress = currProgress;
                Timer delayTimer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        ImHelper.showDownloadNotification(mId, false, temp, StringHelper.appendIntString(
                                StringHelper.newBuilderFromString("已上传"), fProgress, "%"), fProgress, mTransferFinishedIntent, null);
                    }
                };
                delayTimer.schedule(task,500);
            }
        }
    }

    /**
     * Returns true when a stored record exists and its fields are copied into mLaunchUploadModel.
     * Otherwise the record is inserted and false is returned. Either way calculateEntity is loaded
     * first.
     */
    private boolean insertOrResumeLaunchUploadModelFromDB() {
        List<LaunchUploadModel> results = TransferManager.Holder.INSTANCE.getDao().queryLaunchUploads(mId);
        calculateEntity = mUploadRequestInterceptor.getEntity(mLocalPath);
        if(ImHelper.isEmptyList(results)) {
            //历史数据库里找不到记录，因此我们判定当前任务并不是历史任务，属于新建任务
            if (calculateEntity == null) {
                // A new task without an entity is not inserted; run() then fails with code 18.
                pause = true;
                return false;
            }
            //异步操作该任务数据库记录
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mLaunchUploadModel);
            DataBaseService.enqueueOperation("insert", "launchUpload", bundle);
            return false;

        } else {
            //历史数据库里找到该条记录，表明是历史任务，准备恢复启动该任务
            LaunchUploadModel upload = results.get(0);

            // A stored record replaces the local path, total and break-point flag from the
            // constructor.
            mLocalPath = upload.getLocalPath();
            mComleteTime = upload.getCompleteTime();
            // The stored connection count is replaced in run() by the count worked out from the
            // chunk size.
            mConnectionCount = upload.getConnectionCount();
            mTotalLength = upload.getTotal();
            mIsSupportBreakPoint = upload.isSupportBreakPoint();
            mState = upload.getState();
            mUrl = upload.getUrl();

            mLaunchUploadModel.setLocalPath(mLocalPath);
            mLaunchUploadModel.setCompleteTime(mComleteTime);
            mLaunchUploadModel.setConnectionCount(mConnectionCount);
            mLaunchUploadModel.setTotal(mTotalLength);
            mLaunchUploadModel.setSupportBreakPoint(mIsSupportBreakPoint);
            mLaunchUploadModel.setState(mState);
            mLaunchUploadModel.setUrl(mUrl);

            return true;
        }
    }

    public boolean isSupportBreakPoint() {
        return mIsSupportBreakPoint;
    }

    public void addUploadListener(Callback2 uploadListener) {
        // Made lazily; the same list is handed to chunk tasks and state messages.
        if (mUploadListenerList == null) {
            mUploadListenerList = new ArrayList<>();
        }
        mUploadListenerList.add(uploadListener);
    }

    public List<Callback2> getUploadListenerList() {
        return mUploadListenerList;
    }

    public String getId() {
        return mId;
    }

    public void stopLaunchTask() {
        // Draining the latch to zero releases run()'s await; further calls find the count at zero
        // and do nothing more.
        mShouldStop = true;

        //解开锁存器，让等待中的上传流程继续
        if (countDownLatch != null && countDownLatch.getCount() != 0) {
            while (countDownLatch.getCount() > 0) {
                countDownLatch.countDown();
            }
        }
    }

    public int getState() {
        return mState;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.mOnlyWifi = onlyWifi;
    }

    public boolean isOnlyWifi() {
        return mOnlyWifi;
    }

    public ChunkUploadInterceptor<T> getUploadRequestInterceptor() {
        return mUploadRequestInterceptor;
    }

    public String getHost() {
        return mHost;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public T getCalculateEntity() {
        return calculateEntity;
    }
}
