package image.editor.touch

import android.view.MotionEvent
import com.ralsavex.module.image.editor.logic.ViewType

/** Told of touches on the editor and of each stroke drawn or removed (with the count left). */
interface PhotoEditorListener {
    fun onTouchView(event: MotionEvent)
    fun onStartViewChangeListener(viewType: ViewType)
    fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int)
    fun onStopViewChangeListener(viewType: ViewType)
    fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int)
}
