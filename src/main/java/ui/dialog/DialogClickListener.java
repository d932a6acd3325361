package ui.dialog;

/** What a dialog's cancel and confirm buttons call (bound as clickListener). */
public interface DialogClickListener {
    void clickCancel();

    void clickConfirm();
}
