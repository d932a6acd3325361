/*
 * Builds a bottom sheet that lists map apps for navigating to a target. The caller fills
 * routeItems, address and location before the sheet creates its view. Each app becomes a
 * full-width text row, and a click on it goes to MapAppClickListener with this dialog and context.
 * The cancel button dismisses the sheet through DismissRoutePlanListener.
 */
package com.welbelix.supermancall.features.im.map.routeplan

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.welbelix.supermancall.R
import com.welbelix.supermancall.databinding.DialogRoutePlanListBinding

import app.chat.routeplan.DismissRoutePlanListener
import app.chat.routeplan.MapApp
import app.chat.routeplan.MapAppClickListener
import im.common.ImHelper
import ui.layout.createTextView

class RoutePlanBottomSheetDialog : BottomSheetDialogFragment() {


    /**
     * Set these before showing the sheet; the rows are built from them only in onCreateView.
     */
    var routeItems: List<MapApp>? = null
    @JvmField var address: String? = null
    @JvmField var location: LatLng? = null

    override fun getTheme() = R.style.FilterPopUpTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val context = context
        // Missing input, including an empty app list, closes the sheet at once and returns no
        // view.
        if (routeItems.isNullOrEmpty() || location == null || address == null || context == null) {
            dismiss()
            return null
        }

        val viewBinding = DialogRoutePlanListBinding.inflate(inflater, null, false)
        viewBinding.cancel.setOnClickListener(DismissRoutePlanListener(this))

        // The non-null assertion holds because the guard above returned on null or empty. Each row
        // is followed by a 1 dp divider, so two apps give row, divider, row, divider.
        routeItems!!.forEach { mapApp ->
            val divider = View(context)
            divider.layoutParams = ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ImHelper.dpToPx(1)
            )
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"))

            val item = context.createTextView(
                content = mapApp.name,
                color = Color.BLACK,
                textSize = 16f,
                width = LinearLayout.LayoutParams.MATCH_PARENT,
                height = ImHelper.dpToPx(52),
                gravity = Gravity.CENTER
            )
            item.setOnClickListener(MapAppClickListener(mapApp, this, context))


            viewBinding.list.addView(item)
            viewBinding.list.addView(divider)
        }
        return viewBinding.root


    }

    companion object {
        const val ZERO = 0
    }
}
