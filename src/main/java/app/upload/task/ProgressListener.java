package app.upload.task;

/**
 * Marker type with no methods. ChunkRequestBody casts any listener to
 * UploadChunkTask.ProgressCallback before reporting.
 */
public interface ProgressListener {
}
