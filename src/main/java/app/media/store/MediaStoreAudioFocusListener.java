/*
 * Audio focus listener that only logs each focus change code as a warning and takes no other
 * action; one stateless instance is shared by every caller.
 */
package app.media.store;

import android.media.AudioManager;

import app.util3.AppUtils;

public final class MediaStoreAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final MediaStoreAudioFocusListener INSTANCE = new MediaStoreAudioFocusListener();

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        AppUtils.logWarn("[MediaStoreAudioUtils] -> OnAudioFocusChangeListener focusChange=" + focusChange);
    }
}
