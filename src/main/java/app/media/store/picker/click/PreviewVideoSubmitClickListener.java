/*
 * Checks the video currently shown in the preview screen against the picker's rules and, if it
 * passes, returns it to the caller as the picked result. The video's content URI is resolved to a
 * path so its extension can be checked. Duration and size are then compared with the load options
 * stored for this screen's picker id. The first failed check shows a toast and stops. Every return
 * path closes the click instrumentation that was opened on entry.
 */
package app.media.store.picker.click;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.base.VideoFile;
import com.ralsavex.module.media.store.picker.MediaPicker;
import com.ralsavex.module.media.store.picker.R;
import com.ralsavex.module.media.store.picker.business.PreviewVideoActivity;

import app.media.store.ContentUriUtils;
import app.media.store.model.LoadOptions;
import app.util3.AppUtils;
import app.toast.ToastStyle;

import java.util.ArrayList;
import java.util.List;

public final class PreviewVideoSubmitClickListener implements View.OnClickListener {
    /**
     * The preview screen this listener acts on; its current video and picker id are read on each
     * click.
     */
    public final PreviewVideoActivity activity;

    public PreviewVideoSubmitClickListener(PreviewVideoActivity previewVideoActivity) {
        this.activity = previewVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each exit below calls the matching exit method, so any new early return must do the
        // same.
        NBSActionInstrumentation.onClickEventEnter(view);
        VideoFile video = activity.currentVideo;
        // With no video shown, the click does nothing and shows no message.
        if (video == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        String fileName = ContentUriUtils.INSTANCE.getPathFromUri(contentResolver, video.getUri());
        // A URI that cannot be resolved to a path also ends the click silently.
        if (fileName == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Only mp4 videos within the configured duration and size limits can be submitted
        if (!fileName.endsWith(".mp4")) {
            // The check is case-sensitive, so a path ending in ".MP4" reaches this toast too.
            AppUtils.makeToast("\u4ec5\u652f\u6301mp4\u683c\u5f0f", ToastStyle.DEFAULT).show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        MediaPicker mediaPicker = MediaPicker.INSTANCE;
        // The limits come from the options registered under this screen's picker id, so they match
        // the picker that opened the preview.
        LoadOptions options = mediaPicker.getOptions(activity.pickerId).loadOptions;
        // Integer division truncates toward zero. A clip of 90999 ms counts as 90 s, so it passes
        // a 90 s maximum. A clip of 4999 ms counts as 4 s and fails a 5 s minimum.
        long durationSeconds = video.getDuration() / 1000;
        // The checks run in order: maximum duration, minimum duration, then size. Only the first
        // one that fails produces a message.
        if (durationSeconds > options.maxDurationSeconds) {
            Context applicationContext = activity.getApplicationContext();
            long pickerId = activity.pickerId;
            String message = applicationContext.getResources()
                    .getString(R.string.media_store_video_max_duration_limit,
                            Integer.valueOf(mediaPicker.getOptions(pickerId).loadOptions.maxDurationSeconds));
            AppUtils.makeToast(message, ToastStyle.DEFAULT).show();
            NBSActionInstrumentation.onClickEventExit();
        } else if (durationSeconds < options.minDurationSeconds) {
            Context applicationContext = activity.getApplicationContext();
            long pickerId = activity.pickerId;
            String message = applicationContext.getResources()
                    .getString(R.string.media_store_video_min_duration_limit,
                            Integer.valueOf(mediaPicker.getOptions(pickerId).loadOptions.minDurationSeconds));
            AppUtils.makeToast(message, ToastStyle.DEFAULT).show();
            NBSActionInstrumentation.onClickEventExit();
        } else if (video.getSizeInBytes() > options.maxSizeMB * 1024 * 1024) {
            Context applicationContext = activity.getApplicationContext();
            long pickerId = activity.pickerId;
            String message = applicationContext.getResources()
                    .getString(R.string.media_store_video_max_size_limit,
                            Integer.valueOf(mediaPicker.getOptions(pickerId).loadOptions.maxSizeMB));
            AppUtils.makeToast(message, ToastStyle.DEFAULT).show();
            NBSActionInstrumentation.onClickEventExit();
        } else {
            Intent intent = new Intent();
            // The caller receives a boolean flag together with a list holding exactly one video.
            intent.putExtra("submitFlag", true);
            List<VideoFile> videos = java.util.Collections.singletonList(video);
            // The single video is copied into an ArrayList because the parcelable list extra only
            // accepts ArrayList.
            ArrayList<VideoFile> selectedVideos = new ArrayList<>();
            selectedVideos.addAll(videos);
            intent.putParcelableArrayListExtra("selectedVideos", selectedVideos);
            // Finishing right after delivers the result to the caller.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
