package app.placeholder;

import android.widget.Button;

import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;

/**
 * 当前状态下按钮显示内容
 */
public interface PlaceHolderButtonListener extends PlaceHolderStateListener {

    /**
     * 配置按钮
     *
     * @param button 按钮
     * @param state  状态
     */
    void configureButton(Button button, IPlaceHolderLayout.State state);
}
