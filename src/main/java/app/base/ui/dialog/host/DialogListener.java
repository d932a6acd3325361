package app.base.ui.dialog.host;

/**
 * What a presenter is attached to while its dialog is shown (DialogFragmentV2).
 */
public interface DialogListener {
}
