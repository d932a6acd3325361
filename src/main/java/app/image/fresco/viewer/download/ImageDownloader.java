/*
 * Holds the downloader's nested callback types: DownloadListener2 for file download events and an
 * empty ThumbnailListener. The outer interface declares no methods.
 */
package app.image.fresco.viewer.download;

import java.io.File;

/**
 * 高级查看器的下载方法
 */
public interface ImageDownloader {

    /**
     * FrescoImageDownloader calls onCacheHit, onFileReady and onFinish on a cache hit; on a miss
     * it calls onStart and onProgress, then the subscriber's events.
     */
    interface DownloadListener2 {
        void onDownloaded(File image);

        void onError(Exception error);

        void onStart();

        void onCacheHit(File image);

        void onProgress(int progress);

        void onFileReady(File image);

        void onFinish();
    }


    /**
     * Has no methods; FrescoImageDownloader casts it to ProgressWheelErrorHandler.
     */
    interface ThumbnailListener {
    }
}
