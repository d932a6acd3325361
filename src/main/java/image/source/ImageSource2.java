/*
 * Holds an image source that is either an Android resource id or a Uri, with the other field null;
 * the Uri constructor repairs percent-encoded file URIs.
 */
package image.source;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageSource2 {
    public final Uri uri;
    public final Integer resource;
    public boolean tagItem;

    public ImageSource2(int resource) {
        this.uri = null;
        this.resource = resource;
        this.tagItem = true;
    }

    public ImageSource2(Uri uri) {
        String uriString = uri.toString();
        // A file URI whose path does not exist may still be percent-encoded
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                // If decoding throws, the uri passed in is kept unchanged.
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            }
            catch (UnsupportedEncodingException unsupportedEncodingException) {}
        }
        this.uri = uri;
        this.resource = null;
        this.tagItem = true;
    }
}
