/*
 * Window style options for a dialog, which DialogShower copies onto the fragment only when a style
 * is supplied.
 */
package dialog.builder;

/**
 * @description 弹窗样式
 */
public class DialogStyle2 {

    public int theme;

    public boolean cancelable = false;

    public boolean canceledOnTouchOutside = true;

    public int animationRes = -1;
    public int offset;
    public int gravity;

    public DialogStyle2() {
    }

}
