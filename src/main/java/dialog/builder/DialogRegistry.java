package dialog.builder;

import com.ralsavex.uilib.dialog.config.DialogDataType;
import com.ralsavex.uilib.dialog.module.BottomSingleSelectMenuDialog;
import com.ralsavex.uilib.dialog.module.CountDownPopDialog;
import com.ralsavex.uilib.dialog.module.ImageContentDialog;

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
        register(CountDownPopDialog.class);
        register(ImageContentDialog.class);
        // The plain title/content dialog is the image one with no image.
        dialogClasses.put("titleContentLeftAndRightTwoBtnType", ImageContentDialog.class);
        dialogClasses.put("BottomSingleSelectMenuDialog", BottomSingleSelectMenuDialog.class);
    }

    /**
     * Registers a presenter under the name of its DialogDataType.
     */
    public static void register(Class<? extends DialogPresenter> cls) {
        dialogClasses.put(cls.getAnnotation(DialogDataType.class).name(), cls);
    }

}
