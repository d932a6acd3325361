package app.base.ui.dialog.config;

import com.ralsavex.uilib.dialog.R;

/**
 * Default animations of DialogFragmentV2: the mask's, and the content's for each position.
 */
public final class DialogAnimDefaults {
    public static final int DEFAULT_DIALOG_DISPLAY_ANIM = R.anim.popwindow_layout_alpha_in;
    public static final int DEFAULT_DIALOG_DISMISS_ANIM = R.anim.popwindow_layout_alpha_out;
    public static final int DEFAULT_MIDDLE_ANIM_IN = R.anim.common_dialog_in;
    public static final int DEFAULT_MIDDLE_ANIM_OUT = R.anim.common_dialog_out;
    public static final int DEFAULT_BOTTOM_ANIM_IN = R.anim.slide_in_from_bottom;
    public static final int DEFAULT_BOTTOM_ANIM_OUT = R.anim.slide_out_to_bottom;
    public static final int DEFAULT_TOP_ANIM_IN = R.anim.slide_in_from_top;
    public static final int DEFAULT_TOP_ANIM_OUT = R.anim.slide_out_to_top;
    public static final int DEFAULT_RIGHT_ANIM_IN = R.anim.slide_in_from_right;
    public static final int DEFAULT_RIGHT_ANIM_OUT = R.anim.slide_out_to_right;
}
