/*
 * Lottie animation view that passes load events on to an optional loadCallback. On construction it
 * enables merge paths and sets NullBitmapFetcher as the image asset delegate. Each time a
 * composition loads, it runs LottieRemoteAssetEnabler and passes this view in as the LoadListener,
 * whose onStart and loadComplete forward to the callback.
 */
package com.ralsavex.uilib.lottie

import android.content.Context
import android.util.AttributeSet
import app.loadstate.LoadListener
import app.loadstate.LottieRemoteAssetEnabler
import app.loadstate.NullBitmapFetcher
import com.airbnb.lottie.LottieAnimationView

/**
 * 支持远程加载图片的[LottieAnimationView]
 * ```xml
 *  <com.ralsavex.uilib.lottie.LottieRemoteAnimateView
 *          android:layout_width="100dp"
 *          android:layout_height="100dp"
 *          app:lottie_autoPlay="true"
 *          app:lottie_fileName="data.json"
 *          app:lottie_loop="true" />
 * ```
 */
class LottieRemoteAnimateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LottieAnimationView(context, attrs, defStyle), LoadListener {

    /**
     * 配置监听器
     */
    var loadCallback: LoadListener? = null


    /**
     * Events that arrive while loadCallback is null are dropped, not queued.
     */
    override fun onStart() {
        loadCallback?.onStart()
    }

    override fun loadComplete() {
        loadCallback?.loadComplete()
    }

    init {
        enableMergePathsForKitKatAndAbove(true)
        setImageAssetDelegate(NullBitmapFetcher.INSTANCE)
        addLottieOnCompositionLoadedListener(LottieRemoteAssetEnabler(this, this))
    }
}
