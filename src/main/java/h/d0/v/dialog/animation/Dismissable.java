/*
 * Closes a dialog, then runs the given callback, which may be null, after closing.
 */
package h.d0.v.dialog.animation;

/**
 * 用来关闭弹窗
 */
public interface Dismissable {

    void dismiss(Runnable onDismiss);
}
