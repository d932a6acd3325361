/*
 * Abstract receiver of the DialogEvent objects that presenters send, one call per event.
 */
package dialog.view;

import h.d0.v.dialog.model.DialogEvent;

public abstract class DialogEventListener<T> {

    public abstract void onEvent(DialogEvent event);
}
