package dialog.builder;

import dialog.view.DialogPresenter;

import java.util.HashMap;

/**
 * 弹窗注册类
 */
public final class DialogRegistry {

    /**
     * Maps a dialog type string to the presenter class that DialogShower instantiates.
     */
    public static HashMap<String, Class<? extends DialogPresenter>> dialogClasses = new HashMap<>();

    static {
        new HashMap<>();
    }

}
