/*
 * Mutable holder sent as the obj of a handler Message, carrying models, listeners, callbacks,
 * progress, an error and a state tag; ChunkDownloadTask fills only state, listeners and
 * chunkModel.
 */
package app.filetransfer.task.listener;

import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

import java.util.List;

public class TaskMessage {
  public int state;
  public int progress;
  public LaunchDownloadModel launchModel;
  public ChunkDownloadModel chunkModel;
  public LaunchUploadModel uploadModel;
  public ChunkUploadModel chunkUploadModel;
  public List<DownloadListener2> listeners;
  public List<Callback2> callbacks;
  public Exception error;
}
