package ui.dialog;

/** What a dialog's close button calls (the dialog layouts bind it as closeListener). */
public interface CloseListener {
    void clickClose();
}
