/*
 * RequestCallback that also receives an image load's progress as a Float.
 */
package app.image.listener;

public interface ProgressCallback extends RequestCallback {

    void onProgress(Float progress);
}
