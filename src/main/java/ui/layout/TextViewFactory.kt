/*
 * Builds a TextView in code from optional settings. A null argument leaves that property at the
 * TextView default, with two exceptions: width and height always set MarginLayoutParams, and color
 * falls back to the colorTextFirst resource. Because singleLine defaults to 0,
 * setSingleLine(false) is called unless null is passed.
 */
@file:JvmName("TextViewFactory")

package ui.layout

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import im.common.ImHelper.dpToPxFloat
import app.base.device.Registry
import com.ralsavex.im.sdk.uikit.R

fun Context.createTextView(
	content: String? = null,
	color: Int? = Registry.contextProvider.getColor(R.color.colorTextFirst),
	textSize: Float? = null,
	width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
	height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
	drawable: Drawable? = null,
	gravity: Int? = null,
	padding: Padding? = null,
	clickListener: View.OnClickListener? = null,
	singleLine: Int? = 0,
	clickable: Boolean? = null,
	ellipsize: TextUtils.TruncateAt? = null,
): TextView {
	val textView = TextView(this).apply {
		// Null or empty content leaves the text unset.
		if (content?.isNotEmpty() == true) {
			text = content
		}
		color?.let {
			setTextColor(it)
		}
		textSize?.let {
			// The size is set in dip units, so the user's font scale does not change it.
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, it)
		}
		layoutParams = ViewGroup.MarginLayoutParams(width, height)
		drawable?.let {
			setBackground(it)
		}
		gravity?.let {
			setGravity(it)
		}
		padding?.let {
			// Each side passes through dpToPxFloat and is truncated to Int; a null side becomes 0,
			// so Padding(8f, null, 8f, null) pads only the start and end.
			setPaddingRelative(
				it.start?.let(::dpToPxFloat)?.toInt() ?: 0,
				it.top?.let(::dpToPxFloat)?.toInt() ?: 0,
				it.end?.let(::dpToPxFloat)?.toInt() ?: 0,
				it.bottom?.let(::dpToPxFloat)?.toInt() ?: 0,
			)
		}
		clickListener?.let {
			setOnClickListener(it)
		}
		// 0 leaves the text free to wrap; any other value keeps it on one line.
		singleLine?.let {
			setSingleLine(it != 0)
		}
		clickable?.let {
			setClickable(it)
		}
		ellipsize?.let {
			setEllipsize(it)
		}
	}
	return textView
}
