package app.placeholder

import android.view.View
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout.State

/**
 * Adds button clicks to the state events, with the state shown at click time.
 */
interface NetAndBtnPlaceHolderCallback : PlaceHolderStateListener {

    /**
     * 按钮被点击时回调
     *
     * @param view  被点击的button
     * @param state 对应的状态
     */
    fun onButtonClick(view: View?, state: State?)
}
