package lib.shared.base.image.animation

import android.view.View
import com.ralsavex.base.imagepreviewer.common.TopImageData
import com.ralsavex.base.imagepreviewer.luxury.LuxuryLocalTopImageAdapter

/** A tap on a top image selects its group in the strip. */
class LuxuryItemClickListener(
    val adapter: LuxuryLocalTopImageAdapter,
    val holder: LuxuryLocalTopImageAdapter.LuxuryLocalTopImageViewHolder,
    val position: Int,
    val item: TopImageData
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.selectItem(item)
    }
}
