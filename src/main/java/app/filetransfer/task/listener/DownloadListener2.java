package app.filetransfer.task.listener;

import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;

/**
 * Base download callback. Every method is a no-op, so subclasses override only what they need.
 */
public abstract class DownloadListener2 {
    /**
     * 下载开始的回调函数
     *
     * @param model 下载任务的数据模型
     */
    public void onStart(LaunchDownloadModel model) {}

    /** Progress: model.getSofar() of model.getTotal() bytes are written. */
    public void onProgress(LaunchDownloadModel model) {}

    /**
     * 下载完成的回调函数
     */
    public void onComplete(LaunchDownloadModel model) {}

    /**
     * @param exception 下载发生错误时抛出的异常对象
     * @param exceptionFlag 异常类型标识
     */
    public void onError(LaunchDownloadModel model, Exception exception, int exceptionFlag) {}

}
