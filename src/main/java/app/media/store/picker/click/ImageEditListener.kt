/*
 * Click callbacks for an image editing screen's actions; each one receives the clicked view.
 */
package app.media.store.picker.click

import android.view.View

interface ImageEditListener {
    fun onClickSubmit(view: View)
    fun onClickDelete(view: View)
    fun onClickCrop(view: View)
    fun onClickMosaic(view: View)
    fun onClickClose(view: View)
    fun onClickBrush(view: View)
    fun onClickBeauty(view: View)
}
