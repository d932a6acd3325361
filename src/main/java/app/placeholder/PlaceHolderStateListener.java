package app.placeholder;

import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;

/**
 * 占位视图回调
 */
public interface PlaceHolderStateListener {

    /**
     * 当前状态
     *
     * @param state 状态
     */
    void onStateChanged(IPlaceHolderLayout.State state);
}
