/*
 * Receives whole-data-set change notifications from a RecyclerView adapter through onChanged.
 */
package com.ralsavex.zpm.explosur

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewExposureHelper1DataObserver : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        throw NullPointerException()
    }
}
