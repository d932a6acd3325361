/*
 * Shows a one-button dialog with a title, content text and button label. Callers build it through
 * create, which also applies the no-title scanner dialog style. The texts, cancelable flag and
 * content gravity go into the saved-state bundle and are read back in onCreate, so a recreated
 * dialog shows them again before onCreateView binds them to the layout. Clicking the button hands
 * the dialog to onButtonClick.
 */
package com.ralsavex.module.scanner

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RestrictTo
import androidx.fragment.app.DialogFragment

/**
 * 弹窗
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CommonDialog(
    private var title: String,
    private var content: String,
    private var buttonTxt: String,
    private var cancelable: Boolean,
    private var gravity: Int,
    @JvmField val onButtonClick: (CommonDialog) -> Unit,
) : DialogFragment() {

    /**
     * Used when the fragment manager recreates the dialog; onCreate restores the texts, and the
     * button dismisses it.
     */
    constructor() : this("", "", "", false, Gravity.START, { it.dismiss() })

    companion object {
        // Use this rather than the constructor alone, which leaves the dialog style and theme
        // unset.
        fun create(
            title: String,
            content: String,
            buttonTxt: String,
            cancelable: Boolean,
            gravity: Int,
            onButtonClick: (CommonDialog) -> Unit,
        ): CommonDialog {
            return CommonDialog(
                title,
                content,
                buttonTxt,
                cancelable,
                gravity,
                onButtonClick
            ).apply {
                val style = STYLE_NO_TITLE
                setStyle(style, R.style.scanner_base_dialog_theme)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bundle only exists on recreation; each key falls back to the current field when it is
        // absent.
        savedInstanceState?.run {
            title = getString("title", title)
            content = getString("content", content)
            buttonTxt = getString("buttonTxt", buttonTxt)
            cancelable = getBoolean("cancelable", cancelable)
            gravity = getInt("gravity", gravity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("content", content)
        outState.putString("buttonTxt", buttonTxt)
        outState.putBoolean("cancelable", cancelable)
        outState.putInt("gravity", gravity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Set here, after onCreate, so a restored cancelable value is the one applied.
        isCancelable = cancelable
        val view = inflater.inflate(R.layout.scanner_common_dialog, container, false)
        // Nullable lookups skip any of these views that is missing from the layout instead of
        // crashing.
        view.findViewById<TextView?>(R.id.scanner_dialog_title_text)?.setText(title)
        view.findViewById<TextView?>(R.id.scanner_dialog_content_text)?.apply {
            setGravity(gravity)
            setText(content)
        }
        view.findViewById<TextView?>(R.id.scanner_dialog_operate_btn)?.apply {
            setText(buttonTxt)
            // The click does not dismiss the dialog by itself; onButtonClick decides, as the
            // no-argument constructor's default does by calling dismiss.
            setOnClickListener {
                onButtonClick.invoke(this@CommonDialog)
            }
        }
        return view
    }


}
