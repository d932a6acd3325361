package app.base.ui.dialog.host;

/**
 * The fragment a DialogShower dialog lives in (DialogFragmentV2); close() takes the dialog down.
 */
public interface DialogFragmentHost {
    void close();
}
