package app.base.common.util.dialog.state;

/**
 * Process-wide dialog state: debugEnabled holds while a show or dismiss animation runs,
 * simpleDialogShown while a SimpleDialogView is up, showing while a DialogFragmentV2 is added.
 */
public final class DialogFlags {
    public static volatile boolean debugEnabled;
    public static volatile boolean simpleDialogShown;
    public static volatile boolean showing;
}
