/*
 * Holds one ImageDownloader, fixed at construction, and offers a process-wide static INSTANCE
 * slot.
 */
package app.image.fresco.viewer;

import app.image.fresco.viewer.download.ImageDownloader;

public final class ImageViewerHolder {
    public final ImageDownloader loader;

    public ImageViewerHolder(final ImageDownloader loader) {
        this.loader = loader;
    }

    /**
     * Null until assigned; volatile, so a write is visible to other threads.
     */
    public static volatile ImageViewerHolder INSTANCE;
}
