/*
 * Mutable per-state placeholder content: an image resource (0 when unset), optional texts, and
 * click listeners for the negative and positive buttons.
 */
package app.placeholder

import android.view.View

data class PlaceHolderStateModel(
    var imageRes: Int = 0,
    var title: String? = null,
    var description: String? = null,
    var subtitle: String? = null,
    var actionText: String? = null,
    var negativeButtonClickListener: View.OnClickListener? = null,
    var positiveText: String? = null,
    var positiveButtonClickListener: View.OnClickListener? = null
)
