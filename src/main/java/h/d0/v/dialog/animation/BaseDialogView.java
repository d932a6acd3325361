/*
 * Holds the shared settings of animated dialog layouts: the enter and exit animation resources for
 * the mask and for the content, whether a background tap dismisses, and whether animations run on
 * enter and on exit. The defaults come from DialogAnimDefaults.
 */
package h.d0.v.dialog.animation;

import app.base.ui.dialog.config.DialogAnimDefaults;

/**
 * @description 带动画的弹窗布局基类
 */
public abstract class BaseDialogView implements Dismissable {
    /**
     * The simple class name, used as the log tag by subclasses such as DialogWindowView.
     */
    public final String tag = getClass().getSimpleName();
    // 默认不允许点击背景区域关闭弹窗
    public boolean dismissOnTouchOutside = false;
    public int maskEnterAnim = DialogAnimDefaults.DEFAULT_DIALOG_DISPLAY_ANIM;
    public int contentEnterAnim = DialogAnimDefaults.DEFAULT_MIDDLE_ANIM_IN;
    public int contentExitAnim = DialogAnimDefaults.DEFAULT_MIDDLE_ANIM_OUT;
    public int maskExitAnim = DialogAnimDefaults.DEFAULT_DIALOG_DISMISS_ANIM;
    /**
     * When true, DialogWindowView turns off background clicks once the exit animation starts.
     */
    public boolean clickableContent;
    public boolean animateEnter = true;
    public boolean animateExit = true;

    public BaseDialogView() {
    }

}
