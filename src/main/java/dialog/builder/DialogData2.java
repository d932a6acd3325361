/*
 * Plain data holder for one dialog: name, tag, typed payload and string arguments.
 */
package dialog.builder;

/**
 * @description 弹窗构建需要的参数数据
 */
public class DialogData2<T> {

    /**
     * Not read by DialogShower, which picks the presenter by its own dialogType field.
     */
    public String name;

    /**
     * When it is non-empty, DialogShower appends it to the dialog type to form the fragment tag,
     * so several dialogs of one type can be shown side by side.
     */
    public String tag;     // 方便多个弹窗时区分

    public T data;

    public String[] args;
}
