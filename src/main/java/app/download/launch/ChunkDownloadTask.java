/*
 * Downloads one byte range of a remote file into a shared local file, as one of several chunks run
 * in parallel and coordinated through a CountDownLatch and a LaunchDownloadTask. The constructor
 * derives a stable chunk id and a database model. run() resumes progress from the database,
 * requests the remaining range over HTTP, writes it at the matching file offset and reports
 * throttled progress to the parent task. Each state change is mirrored into the model and queued
 * as a database modify. stop() can be called from another thread: it sets a volatile flag that
 * run() checks between steps, and it cancels the in-flight call.
 */
package app.download.launch;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.filetransfer.Stoppable;
import app.filetransfer.TransferManager;
import app.filetransfer.TransferObserver;
import app.filetransfer.task.listener.DownloadListener2;
import app.filetransfer.task.listener.TaskMessage;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;

import im.common.ImHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class ChunkDownloadTask implements Runnable, Stoppable {

  /**
   * Bundles the constructor inputs; startPos and endPos bound this chunk's range within the whole
   * file, and latch is counted down once when run() ends.
   */
  public static class ChunkParams {
    public int index;
    public String url;
    public String localPath;
    public long startPos;
    public long endPos;
    public boolean supportBreakPoint;
    public List<DownloadListener2> listeners;
    public CountDownLatch latch;
  }


  private int mChunkIndex;

  private long mStartPos;

  private long mEndPos;

  private boolean mIsSupportBreakPoint;

  private CountDownLatch mCountDownLatch;

  @Nullable
  private Call mCall;

  /**
   * 是否已请求停止分片下载
   */
  private volatile boolean mShouldStop;

  private LaunchDownloadTask mLaunchDownloadRunnable;

  /**
   * 记录当前分片下载的进度
   */
  private long mCurrentPos;

  private long mTotalLength;

  /**
   * 下载分片的标识
   */
  private String mId;

  /**
   * 下载分片的状态
   */
  private int mState;

  private String mUrl;

  private String mLocalPath;

  private Response mResponse;

  private List<DownloadListener2> mDownloadListenerList;

  /**
   * 分片下载实体类对象，用普通数据库存储
   */
  private ChunkDownloadModel mChunkDownloadModel;

  /**
   * 4096 bytes; it also scales the progress threshold in run(), where 16 buffers make 65536 bytes.
   */
  private final int BUFFER_SIZE = 8 * 512;

  /**
   * Set by the last stop() call; when false, an IOException from a cancelled call is swallowed
   * instead of being reported as an error.
   */
  private boolean mExposeException = true;

  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

  public ChunkDownloadTask(ChunkParams params) {
    this.mChunkIndex = params.index;
    this.mUrl = params.url;
    this.mLocalPath = params.localPath;
    this.mStartPos = params.startPos;
    this.mEndPos = params.endPos;
    this.mIsSupportBreakPoint = params.supportBreakPoint;
    this.mCountDownLatch = params.latch;

    TransferObserver generator = TransferManager.Holder.INSTANCE.getPolicy();
    // The id hashes url plus local path together with the chunk index, so the same file and index
    // map to the same database row on every run, which is what lets resume find earlier progress.
    // The policy must be a ChunkIdGenerator or the cast fails.
    this.mId = ((ChunkIdGenerator) generator).generate(params.url + params.localPath, String.valueOf(params.index));
    // 0：等待中
    this.mState = 0;
    this.mDownloadListenerList = params.listeners;
    this.mChunkDownloadModel = new ChunkDownloadModel();
    mChunkDownloadModel.setId(mId);
    mChunkDownloadModel.setUrl(mUrl);
    mChunkDownloadModel.setIndex(mChunkIndex);
    mChunkDownloadModel.setStartOffset(mStartPos);
    mChunkDownloadModel.setCurrentOffset(0);
    mChunkDownloadModel.setEndOffset(mEndPos);
    mChunkDownloadModel.setState(mState);
  }

  public String getChunkId() {
    return mId;
  }

  public long getCurrentPos() {
    return mCurrentPos;
  }

  public boolean isCompleted(){
    // 7 和 8 均表示分片已完成
    return mState == 7 || mState == 8;
  }

  @Override
  public void run() {
    NBSRunnableInstrumentation.preRunMethod(this);
    // mLaunchDownloadRunnable must be set through setLaunchDownloadRunnable before run, since the
    // thread name reads its id here.
    Thread.currentThread().setName(ChunkDownloadTask.class.getSimpleName() + mLaunchDownloadRunnable.getId() + "-" + mChunkIndex);

    InputStream inputStream = null;
    RandomAccessFile randomAccessFile = null;

    try {
      // 已请求停止时，将分片标记为暂停（3）
      if (mShouldStop) {
        updateChunkState(3);
        return;
      }

      // 从数据库恢复分片进度，没有记录时插入新记录
      insertOrResumeModelFromDB();

      // Runs after the resume so that, without breakpoint support, a restored offset is discarded
      // and the chunk starts from its first byte.
      checkAndSetBreakPointPosition();
      // 分片已下载完毕时, 检查一下文件存不存在，因为LocalFile列表中的文件可能被用户删除
      if (mShouldStop) {
        updateChunkState(3);
        return;
      } else if (mState == 7 && ImHelper.isExistingFile(mLocalPath)) {
        // A chunk restored as complete whose file still exists makes no request; the finally block
        // still counts down the latch.
        return;
      }
      // 1：已开始
      updateChunkState(1);



          /* 用于获取网络输入流, 请求服务器中的一部分文件
           * HTTP请求的Header中是有Range一项的，这个Range代表需要从服务器上下载的文件字节范围。
           * 比如，Range: bytes=497733-是从文件偏移量497733开始到文件结束。这对实现断点续传很重要
           */
      Request.Builder builder = new Request.Builder().url(mUrl);
      // The range starts past the bytes already written: startPos 1000 with currentPos 300 asks
      // from byte 1300 up to endPos.
      builder.addHeader("Range", ImHelper.buildRangeHeader(mStartPos + mCurrentPos, mEndPos));
      if (mShouldStop) {
        updateChunkState(3);
        return;
      }
          /* 获取网络输入流,保证每次请求下载的文件范围都是不同的 */

      long startTime = System.currentTimeMillis();
      // Kept in a field so stop() on another thread can cancel the blocking execute or read, which
      // then surfaces as an IOException.
      mCall = ImHelper.getHttpClient().newCall(builder.build());
      mResponse = mCall.execute();
      long endTime = System.currentTimeMillis();

      // 请求失败时，将分片标记为网络错误（9）并通知下载任务
      if (mResponse == null || !mResponse.isSuccessful()) {
        if (mResponse != null) {
          mResponse.close();
        }
        updateChunkState(9);
        mLaunchDownloadRunnable.notifyError(new IllegalStateException("下载文件块失败 ---> 网络请求发生错误 " +
                "chunkIndex = " + mChunkIndex), 99);
        return;
      }

      byte[] buffer = new byte[BUFFER_SIZE];
      int readSize; //每次读取到的字节数
      /* 随机读写文件类, 用于分片写入不同区域的文件 */
      randomAccessFile = new RandomAccessFile(mLocalPath, "rw");
      randomAccessFile.seek(mStartPos + mCurrentPos);
      // Total length is stored only once, from the first response; a resumed chunk keeps the value
      // read from the database rather than the shorter content length of its remaining range.
      if (mTotalLength == 0){
        mTotalLength = mResponse.body().contentLength();
        mChunkDownloadModel.setTotalLength(mTotalLength);
        Bundle data = new Bundle();
        data.putString("taskId", mId);
        data.putParcelable("model", mChunkDownloadModel);
        DataBaseService.enqueueOperation("modify", "chunkDownload", data);
      }

      inputStream = mResponse.body().byteStream();
      // 开始读写操作（5：读写中）
      updateChunkState(5);
      long oldPos = mCurrentPos;
      long oldTime = System.currentTimeMillis();
      // The read happens before the stop flag is checked, so bytes from the read that sees the
      // flag are neither written nor counted, which keeps mCurrentPos equal to what is on disk.
      while ((readSize = inputStream.read(buffer)) != -1 && !mShouldStop) {
        mCurrentPos += readSize;
        randomAccessFile.write(buffer, 0, readSize);

        long now = System.currentTimeMillis();
        boolean amountSatisfied = (mCurrentPos - oldPos) > (16 * BUFFER_SIZE);
        boolean timeSatisfied = (now - oldTime) > 100;
        // Reports only when over 65536 bytes and over 100 ms have passed since the last report, or
        // when the position reaches the total: 70000 bytes after 150 ms reports, while 70000 bytes
        // after 50 ms does not.
        if (!(amountSatisfied && timeSatisfied) && mCurrentPos != mTotalLength) continue;
        oldPos = mCurrentPos;
        oldTime = now;

        // 更新状态进度
        mChunkDownloadModel.setCurrentOffset(mCurrentPos);
        // Progress is persisted only with breakpoint support, since otherwise it is reset to zero
        // on the next run anyway.
        if(mIsSupportBreakPoint) {
          Bundle data = new Bundle();
          data.putString("taskId", mId);
          data.putParcelable("model", mChunkDownloadModel);
          DataBaseService.enqueueOperation("modify", "chunkDownload", data);
        }
        if (null != mLaunchDownloadRunnable) {
          // 更新整体下载进度
          mLaunchDownloadRunnable.updateDownloadProgress();
        }
      }

      // 读取过程中被停止时，将分片标记为暂停
      if (mShouldStop) {
        updateChunkState(3);
        return;
      }
      // 7：已完成
      updateChunkState(7);
      // Only completion is also posted to listeners on the main thread; pause and error go only to
      // the database and the parent task.
      notifyStateChange(7);
    } catch (IOException e) {
      e.printStackTrace();
      // After stop(false) the chunk state is left as it was and nothing is reported, so a
      // deliberate cancel is not treated as a failure.
      if(mExposeException) {
        updateChunkState(9);
        mLaunchDownloadRunnable.notifyError(e, 99);
        e.getMessage();
      } else {
        e.getMessage();
      }
    } finally {
      // Counted down on every exit path, including early returns and errors, so whoever awaits the
      // latch is released once per chunk.
      if (mCountDownLatch != null) {
        mCountDownLatch.countDown();
      }
      if (null != randomAccessFile) {
        try {
          randomAccessFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      NBSRunnableInstrumentation.sufRunMethod(this);
    }
  }

  /**
   * 检测 mCurrentPos
   */
  private void checkAndSetBreakPointPosition() {
    // 不支持断点时从头开始下载
    if (!mIsSupportBreakPoint) {
      mCurrentPos = 0;
    }
    // 设置的起始位置不正确
    if (mStartPos < 0) {
      mStartPos = 0;
    }
    // 其他异常情况，起始位置不小于截止位置，则截止为0
    if (mStartPos >= mEndPos) {
      // For example, start 500 with end 500 gives end 0, and the Range header is then built with
      // end 0.
      mEndPos = 0;
    }
  }

  /**
   * Looks up rows by chunk id. With none, it queues an insert of the fresh model (offset 0, state
   * 0); otherwise the first row supplies offset, state and total, which are copied into both the
   * fields and the model.
   */
  private void insertOrResumeModelFromDB() {
    List<ChunkDownloadModel> chunkDownloadModelList = TransferManager.Holder.INSTANCE.getDao().queryChunkDownloads(mId);
    if (ImHelper.isEmptyList(chunkDownloadModelList)) {
      Bundle data = new Bundle();
      data.putParcelable("model", mChunkDownloadModel);
      DataBaseService.enqueueOperation("insert", "chunkDownload", data);
    } else {
      ChunkDownloadModel model = chunkDownloadModelList.get(0);
      mCurrentPos = model.getCurrentOffset();
      mState = model.getState();
      mTotalLength = model.getTotalLength();
      mChunkDownloadModel.setCurrentOffset(mCurrentPos);
      mChunkDownloadModel.setState(mState);
      mChunkDownloadModel.setTotalLength(mTotalLength);
    }
  }

  public void addDownloadListener(DownloadListener2 listener) {
    // The list may be the one passed in ChunkParams, so additions are shared with whoever holds
    // it; it is created here only when none was given.
    if(mDownloadListenerList == null) {
      mDownloadListenerList = new ArrayList<>();
    }
    mDownloadListenerList.add(listener);
  }

  /**
   * 用于外部进行删除分片任务操作
   */
  public void cancel() {
    // Stops without reporting an error, then queues deletion of the chunk's database row by id.
    stop(false);
    Bundle data = new Bundle();
    data.putString("taskId", mId);
    DataBaseService.enqueueOperation("delete", "chunkDownload", data);
  }

  private void notifyStateChange(int state) {
    TaskMessage message = new TaskMessage();
    // 2：分片下载类型的消息
    message.state = 2;
    message.listeners = mDownloadListenerList;
    message.chunkModel = mChunkDownloadModel;
    // The given state travels as the Message what, and the TaskMessage as its obj.
    FileTransferService.obtainMainHandler().obtainMessage(state, message).sendToTarget();
  }



  /**
   * 记录分片状态, 同时写入数据库log
   */
  private void updateChunkState(int state) {
    // Unlike progress, state changes are queued to the database whether or not breakpoints are
    // supported.
    mState = state;
    mChunkDownloadModel.setState(mState);

    Bundle data = new Bundle();
    data.putString("taskId", mId);
    data.putParcelable("model", mChunkDownloadModel);
    DataBaseService.enqueueOperation("modify", "chunkDownload", data);
  }

  public void setLaunchDownloadRunnable(LaunchDownloadTask runnable) {
    mLaunchDownloadRunnable = runnable;
  }

  @Override
  public void stop(boolean exposeException) {
    // The flag is set before cancelling so that run(), woken by the cancelled call, already sees
    // it; a stop that comes before the call exists is caught by the flag checks in run().
    this.mShouldStop = true;
    this.mExposeException = exposeException;
    if(mCall!=null) {
      mCall.cancel();
    }
  }
}
