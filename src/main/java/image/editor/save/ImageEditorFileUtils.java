package image.editor.save;

import java.io.File;

/** The editor's cache folders, found once (EditImageActivity.saveImage) and kept here. */
public final class ImageEditorFileUtils {
    public static File mediaStoreDir;

    public static File mediaStoreCacheImageDir;

    private ImageEditorFileUtils() {
    }
}
