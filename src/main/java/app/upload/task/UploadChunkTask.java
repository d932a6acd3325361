/*
 * Uploads one byte range of a local file as a single HTTP request and keeps its progress in a
 * persisted chunk model. The constructor builds the chunk id from the host, the file MD5 and the
 * chunk index, then fills the model. run loads or inserts the database record and applies the
 * resume rules. It skips a chunk already in state 7, builds the request through the
 * ChunkUploadInterceptor and executes it synchronously. Progress from the request body is
 * throttled before it goes into the model, into main-handler messages and to the parent
 * UploadTask2. stop may come from another thread: it sets a volatile flag that run checks between
 * steps and cancels the in-flight Call, and every run counts the shared latch down once in
 * finally.
 */
package app.upload.task;

import android.os.Bundle;

import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;

import app.filetransfer.Stoppable;
import app.filetransfer.TransferManager;
import app.download.launch.ChunkIdGenerator;
import app.filetransfer.task.listener.Callback2;
import app.filetransfer.task.listener.TaskMessage;
import im.common.ImHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传分片子任务，单个分片
 */
public class UploadChunkTask<T> implements Runnable, Stoppable {

    /**
     * The parent task is told to recompute overall progress on each published update; it is null
     * unless setLaunchUploadRunnable was called.
     */
    private UploadTask2 mLaunchUploadRunnable;

    private final int BUFFER_SIZE = 2048;
    /**
     * This is volatile so that stop, running on another thread, sees the Call that run created and
     * can cancel it.
     */
    private volatile Call mCall;
    private ChunkUploadInterceptor mUploadRequestInterceptor;
    private int mChunkIndex;
    private String mHost;
    private String mLocalPath;
    private long mStartPos;
    private long mEndPos;
    private boolean mIsSupportBreakPoint;
    /**
     * This is an offset counted from the chunk start, not from the file start; it is read from the
     * stored record and passed to ChunkRequestBody as the point to resume from.
     */
    private long mResumePosFromDB;
    /**
     * This is an absolute file position, mStartPos plus the bytes the body reports.
     */
    private long mCurrentPos;
    /**
     * mLastSyncBytes and mLastSyncTime mark the last published update and form the throttle window
     * for progress callbacks.
     */
    private long mLastSyncBytes;
    private long mLastSyncTime;
    private String mId;
    /**
     * Codes as set here: 0 is new, 1 is started, 6 is in flight, 7 is succeeded and 9 is failed; a
     * restored record may carry any stored code.
     */
    private int mState;
    private volatile boolean mShouldStop = false;
    /**
     * When false, a failure in run does not record state 9; stop sets it.
     */
    private boolean mExposeException = true;
    private Response mResponse;
    private CountDownLatch mCountDownLatch;
    /**
     * When not null, this gets the Response of a call that returned before any stop request.
     */
    private List<Response> mResponseList;
    private List<Callback2> mUploadListenerList;
    private ChunkUploadModel mChunkUploadModel;
    private long mTotalLength;

    // 进度
    private int mProgress;

    /**
     * The entity is passed to buildRequest; it stays null unless setCalculateEntity is called
     * before run.
     */
    private T calculateEntity;

    public static class ChunkParams {
        // 当前分片
        public int chunkIndex;
        // 上传地址
        public String host;
        // 本地文件路径
        public String localPath;
        // 上传开始位置
        public long startPos;
        // 上传结束位置
        public long endPos;
        // 是否支持文件断点
        public boolean supportBreakPoint;
        // 每个分片结束后计数减一
        public CountDownLatch countDownLatch;
        // 上传分片的响应结果集合
        public List<Response> responseList;
        // 封装分片上传的请求
        public ChunkUploadInterceptor requestInterceptor;
        // 上传回调集合
        public List<Callback2> listenerList;
    }

    /**
     * Requires TransferManager.TransferDefaults.manager to hold a ChunkIdGenerator policy;
     * any other policy fails the cast.
     */
    public UploadChunkTask(ChunkParams chunkParams) {
        this.mChunkIndex = chunkParams.chunkIndex;
        this.mHost = chunkParams.host;
        this.mLocalPath = chunkParams.localPath;
        this.mStartPos = chunkParams.startPos;
        this.mEndPos = chunkParams.endPos;
        this.mIsSupportBreakPoint = chunkParams.supportBreakPoint;
        this.mCountDownLatch = chunkParams.countDownLatch;

        // 生成分片id
        ChunkIdGenerator taskPolicy = (ChunkIdGenerator) TransferManager.TransferDefaults.manager.getPolicy();
        // The host and file MD5 are joined with no separator, so the same file sent to the same
        // host gives the same chunk ids again, which is what lets insertOrResumeModelFromDB find
        // earlier records.
        String taskId = mHost + ImHelper.fileMd5(mLocalPath);
        String chunkId = String.valueOf(chunkParams.chunkIndex);
        this.mId = taskPolicy.generate(taskId, chunkId);
        // The state starts at 0 and the model offset at 0 until a stored record, if one exists,
        // overrides both in run.
        this.mState = 0;

        this.mUploadRequestInterceptor = chunkParams.requestInterceptor;
        this.mResponseList = chunkParams.responseList;
        this.mUploadListenerList = chunkParams.listenerList;

        // 初始化分片模型
        mChunkUploadModel = new ChunkUploadModel();
        mChunkUploadModel.setId(mId);
        mChunkUploadModel.setHost(mHost);
        mChunkUploadModel.setIndex(mChunkIndex);
        mChunkUploadModel.setStartOffset(mStartPos);
        mChunkUploadModel.setCurrentOffset(0);
        mChunkUploadModel.setEndOffset(mEndPos);
        mChunkUploadModel.setState(mState);

    }

    /**
     * 取消分片上传
     */
    public void cancel() {
        // stop(false) keeps run's catch from writing state 9; after that the chunk record is
        // queued for deletion by id.
        stop(false);

        // 移除数据库记录
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mId);
        DataBaseService.enqueueOperation("delete", "chunkUpload", bundle);
    }

    public String getChunkId() {
        return mId;
    }

    public long getCurrentPos() {
        return mCurrentPos;
    }

    public long getEndPos() {
        return mEndPos;
    }

    public long getStartPos() {
        return mStartPos;
    }

    /**
     * 判断分片是否上传结束
     * @return true（已经上传结束） ，false（未上传结束）
     */
    public boolean isCompleted() {
        // Both 7 and 8 count as finished; 9, the failure state, does not.
        return mState == 7 || mState == 8;
    }

    @Override
    public void run() {
        try {
            if (mShouldStop) {
                return;
            }

            // With no interceptor no request can be built, so run returns; finally still counts
            // the latch down.
            if (mUploadRequestInterceptor == null) {
                return;
            }

            if (mShouldStop) {
                return;
            }

            // This must come before the breakpoint check, which zeroes the restored resume offset
            // when resuming is off.
            insertOrResumeModelFromDB();

            checkAndSetBreakPointPosition();

            // 已上传成功的分片不再上传
            if (mState == 7) {
                return;
            }

            if (mShouldStop) {
                return;
            }
            // State 1 is persisted before the body is built, so a stored record shows the chunk as
            // started.
            updateChunkState(1);

            File file = new File(mLocalPath);
            mLastSyncBytes = mCurrentPos;
            mLastSyncTime = System.currentTimeMillis();
            // ChunkRequestBody takes int offsets, so this path covers positions up to
            // Integer.MAX_VALUE.
            ChunkRequestBody requestBody = new ChunkRequestBody(file, (int)mStartPos, (int)mEndPos,
                    (int)mResumePosFromDB, new ProgressListener() {
                // 监听进度
                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    // currentBytes counts from the chunk start and already holds the resumed
                    // bytes, e.g. resume 1,000,000 plus 500 sent gives 1,000,500; the position is
                    // that many bytes past mStartPos.
                    mCurrentPos = mStartPos + currentBytes;
                    long deltaBytes = mCurrentPos - mLastSyncBytes;
                    long nowTime = System.currentTimeMillis();
                    long deltaTime = nowTime - mLastSyncTime;
                    // Updates are published only when more than 64 KB and more than 100 ms have
                    // passed since the last one, or at the chunk end; for example, 70,000 bytes
                    // after 150 ms publish, but 70,000 bytes after 50 ms do not.
                    boolean allowedUpdate = deltaBytes > 64 * 1024 && deltaTime > 100;
                    if (allowedUpdate || mCurrentPos == mEndPos || currentBytes == totalBytes) {
                        // 更新分片进度
                        mChunkUploadModel.setCurrentOffset(currentBytes);
                        // 通知分片进度更新
                        notifyStateChange(6);
                        // 更新任务进度
                        if (mLaunchUploadRunnable != null) {
                            mLaunchUploadRunnable.updateUploadProgress();
                        }
                        // 更新上次同步数据
                        mProgress = (int) (currentBytes * 100.0 / totalBytes);
                        mLastSyncBytes = mCurrentPos;
                        mLastSyncTime = nowTime;
                    }
                }
            });

            // The builder arrives pre-set with the host URL, and the interceptor may add to it or
            // change it.
            Request.Builder requestBuilder = new Request.Builder().url(mHost);

            if (mShouldStop) {
                return;
            }

            Request request = mUploadRequestInterceptor.buildRequest(requestBuilder, requestBody,
                    calculateEntity, mLocalPath, mStartPos, mEndPos).build();

            updateChunkState(6);
            // mCall is assigned before the stop check, so a stop that comes later can cancel it
            // and one that came earlier returns here.
            mCall = ImHelper.getHttpClient().newCall(request);
            if (mShouldStop) {
                return;
            }

            // This blocks until the response arrives; a cancel from stop makes it throw, and the
            // catch handles that.
            mResponse = mCall.execute();

            // If stopped during the call, the response is closed and neither added to the list nor
            // judged.
            if (mShouldStop) {
                mResponse.close();
                return;
            }

            if (mResponseList != null) {
                mResponseList.add(mResponse);
            }

            // A successful response persists 7 and posts message 7; any other code persists 9 and
            // reads the body without using it.
            if (mResponse.isSuccessful()) {
                updateChunkState(7);
                notifyStateChange(7);
            } else {
                updateChunkState(9);
                mResponse.code();
                mResponse.body().string();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Failures record state 9 unless stop(false) asked for silence.
            if (mExposeException) {
                updateChunkState(9);
                e.getMessage();
            }
        } finally {
            // This runs on every path, early returns included, so whoever waits on the latch is
            // not left blocked by this chunk.
            mCountDownLatch.countDown();
        }
    }

    private void insertOrResumeModelFromDB() {
        // The lookup is by chunk id; with no record a fresh model is queued for insert, otherwise
        // the first record's offset, state and total length are copied into the fields and the
        // model.
        List<ChunkUploadModel> modelList = TransferManager.TransferDefaults.manager.getDao().queryChunkUploads(mId);
        if (ImHelper.isEmptyList(modelList)) {
            // 插入数据库
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mChunkUploadModel);
            DataBaseService.enqueueOperation("insert", "chunkUpload", bundle);
        } else {
            // 恢复模型
            ChunkUploadModel model = modelList.get(0);
            mResumePosFromDB = model.getCurrentOffset();
            mState = model.getState();
            mTotalLength = model.getTotalLength();

            mChunkUploadModel.setCurrentOffset(mResumePosFromDB);
            mChunkUploadModel.setState(mState);
            mChunkUploadModel.setTotalLength(mTotalLength);
        }
    }

    private void checkAndSetBreakPointPosition() {
        // 不支持断点则从头开始
        if (!mIsSupportBreakPoint) {
            mResumePosFromDB = 0;
        }

        if (mStartPos < 0) {
            mStartPos = 0;
        }

        // An empty or inverted range, such as start 100 and end 100, sets the end to 0.
        if (mStartPos >= mEndPos) {
            mEndPos = 0;
        }
    }


    /**
     * 发送状态改变通知
     * @param msgCode 状态码
     */
    private void notifyStateChange(int msgCode) {
        // msgCode becomes Message.what, while state 4 in the payload tells the receiver to use the
        // callback list rather than download listeners.
        TaskMessage taskMessage = new TaskMessage();

        taskMessage.state = 4;
        taskMessage.callbacks = mUploadListenerList;
        taskMessage.chunkUploadModel = mChunkUploadModel;
        FileTransferService.obtainMainHandler().obtainMessage(msgCode, taskMessage).sendToTarget();
    }

    private void updateChunkState(int newState) {
        // The field, the model and the stored record are kept in step; the modify operation is
        // keyed by the chunk id.
        mState = newState;
        mChunkUploadModel.setState(newState);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mId);
        bundle.putParcelable("model",  mChunkUploadModel);
        DataBaseService.enqueueOperation("modify", "chunkUpload", bundle);
    }


    /**
     * Takes effect only if called before run reaches buildRequest.
     */
    public void setCalculateEntity(T calculateEntity) {
        this.calculateEntity = calculateEntity;
    }

    public void setLaunchUploadRunnable(UploadTask2 launchUploadRunnable) {
        this.mLaunchUploadRunnable = launchUploadRunnable;
    }

    /**
     * This replaces the interceptor taken from ChunkParams; if it is null, run returns at once.
     */
    public void setUploadRequestHandler(ChunkUploadInterceptor uploadRequestHandler) {
        this.mUploadRequestInterceptor = uploadRequestHandler;
    }

    @Override
    public void stop(boolean exposeException) {
        // The flag is set before the cancel, and mCall is copied to a local so it is read once and
        // the null check and cancel act on the same Call.
        mShouldStop = true;
        mExposeException = exposeException;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }
}
