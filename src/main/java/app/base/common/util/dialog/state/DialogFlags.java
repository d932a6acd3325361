package app.base.common.util.dialog.state;

/**
 * Process-wide dialog state: animating holds while a show or dismiss animation runs,
 * simpleDialogShown while a SimpleDialogView is up, showing while a DialogFragmentV2 is added.
 */
public final class DialogFlags {
    public static volatile boolean animating;
    public static volatile boolean simpleDialogShown;
    public static volatile boolean showing;
}
