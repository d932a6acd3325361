package h.d0.v.dialog.animation;

import app.base.ui.dialog.res.DialogAnims;

/**
 * @description 带动画的弹窗布局基类
 */
public abstract class BaseDialogView implements Dismissable {
    /**
     * Uses the runtime subclass name, so logs identify the concrete view.
     */
    public final String tag = getClass().getSimpleName();
    // 默认不允许点击背景区域关闭弹窗
    public boolean dismissOnTouchOutside = false;
    public int exitAnimRes = DialogAnims.exitAnim;
    public int enterAnimRes = DialogAnims.enterAnim;
    public int contentAnimRes = DialogAnims.contentAnim;
    /**
     * Loaded when dismissal animates the background layer.
     */
    public int backgroundAnimRes = DialogAnims.backgroundAnim;
    public boolean clickableContent;
    public boolean animateEnter = true;
    public boolean animateContent = true;

    public BaseDialogView() {
    }

}
