/*
 * Stand-in for the phone's media scanner behind MediaScannerConnection.scanFile, which Robolectric only
 * records. Robolectric puts it in place of the connection (src/test/resources/robolectric.properties):
 * each path is scanned into the device's media store (MediaProvider), and the listener gets the file's
 * uri there (null for a path with no file), as on a phone.
 */
package standin.device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class MediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = MediaProvider.scan(context, path);
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
