/*
 * A Lottie placeholder layout that adds a network image and a jump button, both shown only in the
 * ERROR state once the layout is inflated. bindView finds the two views in the inflated layout and
 * makes the button send retry clicks to this layout. On each state change, onStateChanged hides
 * both views and lets the parent update. It sets the image layout's top margin to 0 for any state
 * other than SUCCESS. On ERROR it shows the views again and takes the button label from a
 * PlaceHolderLottieConfig.
 */
package com.ralsavex.uilib.zzplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.placeholder.PlaceHolderLottieConfig
import app.placeholder.RetryClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.uilib.common.CommonStyleButton
import com.ralsavex.uilib.image.ZZSimpleDraweeView

@NBSInstrumented
internal class NetAndBtnLottiePlaceHolderLayout : LottiePlaceHolderLayout {


    var sdvNetImg: ZZSimpleDraweeView? = null
    var btnJump: CommonStyleButton? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun onStateChanged(state: IPlaceHolderLayout.State?) {
        // Both views are hidden first, so every state other than an inflated ERROR leaves them
        // gone.
        sdvNetImg?.visibility = View.GONE
        btnJump?.visibility = View.GONE
        super.onStateChanged(state)
        if (state != IPlaceHolderLayout.State.SUCCESS) {
            rootView?.apply {
                imageLayout?.let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    // The changed params are assigned back so the new margin takes effect.
                    layoutParams.topMargin = 0
                    it.layoutParams = layoutParams
                }
            }
        }
        // Before inflation, bindView has not run, so the views are still null.
        if (state == IPlaceHolderLayout.State.ERROR && inflated) {
            sdvNetImg?.visibility = View.VISIBLE
            btnJump?.visibility = View.VISIBLE
            placeHolderVo?.let {
                if (it is PlaceHolderLottieConfig) {
                    val text = it.errorDefaultText
                    // If errorDefaultText is null or empty, the button keeps the text it already
                    // has.
                    if (!text.isNullOrEmpty()) {
                        btnJump!!.text = it.errorDefaultText
                    }

                }

            }
        }
    }


    override fun bindView(view: View?) {
        super.bindView(view)
        // view must not be null here, or this throws.
        sdvNetImg = view!!.findViewById(R.id.sdv_net_img)
        btnJump = view.findViewById(R.id.btn_jump)
        btnJump!!.setOnClickListener(RetryClickListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_place_holder_lottie_net_btn
    }

    companion object {
        const val defaultIndex = 0
    }

}
