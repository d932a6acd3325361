/*
 * A custom row view that inflates a menu-item layout into itself and fills it from XML attributes.
 * It shows a title, an icon drawn above the title, and a red dot whose visibility comes from a
 * flag. The attributes are read only once, during construction. Changing title, icon or
 * showRedPoint afterwards does not update the views; only setTitleStr pushes a new title to
 * titleTv.
 */
package com.welbelix.supermancall.features.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.welbelix.supermancall.R

import kotlin.jvm.JvmOverloads

class DrawerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var title: String? = null

    var icon: Drawable? = null

    var showRedPoint = false

    lateinit var titleTv: TextView

    lateinit var redPointView: View

    init {
        // Attaching the layout to this view (third argument true) must happen before the
        // findViewById calls below, because they look up children of that inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_menu_item, this, true)
        titleTv = findViewById(R.id.tv_item_title)
        redPointView = findViewById(R.id.view_red_point)

        // styleable indices: 0 = icon, 1 = show red point, 2 = title
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawerItemView)
        title = typedArray.getString(2)
        icon = typedArray.getDrawable(0)
        showRedPoint = typedArray.getBoolean(1, false)
        typedArray.recycle()

        titleTv.text = title ?: ""
        // The icon goes in the top slot, so it sits above the text; a null icon leaves that slot
        // empty.
        titleTv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
        if (showRedPoint) {
            redPointView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
            redPointView.visibility = View.GONE
        }
    }

    fun setTitleStr(title: String) {
        this.title = title
        titleTv.text = this.title
    }
}
