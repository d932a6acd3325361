/*
 * Observes a RecyclerView adapter and reacts only to its whole-data-set onChanged notification.
 */
package com.ralsavex.zpm.explosur

import androidx.recyclerview.widget.RecyclerView
import java.util.Objects

class RecyclerViewExposureHelper2DataObserver : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        Objects.requireNonNull(null)
        throw NullPointerException()
    }
}
