package image.editor.save;

import android.widget.SeekBar;

import com.ralsavex.module.image.editor.ui.EditImageActivity;

/** The thickness bar: progress p is a brush of p * 50 / 100 px (the page sets p = width * 100 / 50). */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public SeekBarChangeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.mPhotoEditor.setBrushSize(Math.max(1, progress * 50 / 100f));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
