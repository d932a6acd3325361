/*
 * Touch handler for the photo editor view. Each event is first reported to the editor's listener,
 * when one is set, and is then handed to the gesture detector. The detector's return value decides
 * whether the event counts as consumed.
 */
package image.editor.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.module.image.editor.logic.PhotoEditorImpl;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoEditorTouchListener implements View.OnTouchListener {
    public final PhotoEditorImpl editor;

    public final GestureDetector detector;

    public PhotoEditorTouchListener(PhotoEditorImpl editor, GestureDetector detector) {
        this.editor = editor;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PhotoEditorImpl editor = this.editor;
        GestureDetector mDetector = detector;
        Intrinsics.checkNotNullParameter(editor, "this$0");
        Intrinsics.checkNotNullParameter(mDetector, "$mDetector");
        PhotoEditorListener pl = editor.listener;
        // Events reach the detector whether or not a listener is set.
        if (pl != null) {
            Intrinsics.checkNotNullExpressionValue(event, "event");
            pl.onTouchView(event);
        }
        // When the detector returns false, Android passes the event on to the view's own
        // onTouchEvent.
        return mDetector.onTouchEvent(event);
    }
}
