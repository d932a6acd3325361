/*
 * Callback for a viewer's load steps (start, int progress, finish), plus a method that builds a
 * placeholder view for a given BigImageView.
 */
package app.image.fresco.viewer.callback;

import android.view.View;

import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;

public interface ViewerCallback {
    void onStart();

    void onProgress(int progress);

    void onFinish();

    View createPlaceholderView(BigImageView imageView);
}
