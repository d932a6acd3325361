/*
 * Relays UI callbacks to listeners held in ListenerRegistry. Each method picks the registered
 * listeners that implement one callback interface and calls that interface's method with its own
 * arguments. The registry's collection is the only shared state, and it is read afresh on every
 * call. Each listener runs in its own try block, so one that throws has its stack trace printed
 * while the rest still run. @Keep stops code shrinking from removing or renaming the object and
 * its methods.
 */
package com.ralsavex.autotrack.sdk

import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TabHost

import androidx.annotation.Keep

import app.events.ListenerRegistry

/**
 * Forwards UI callbacks to every registered listener of the matching type.
 */
@Keep
object AutoTrackClick {
    /**
     * filterIsInstance copies the matching listeners into a new list before the loop, so listeners
     * added or removed during dispatch do not change the current pass. Calls follow the registry's
     * iteration order.
     */
    fun autoTrackAdapterViewOnItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        ListenerRegistry.listeners.filterIsInstance<AdapterView.OnItemClickListener>()
            .forEach {
                // Catching Throwable rather than Exception means errors thrown by a listener are
                // also printed and swallowed, and the caller never sees them.
                try {
                    it.onItemClick(parent, view, position, id)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    /**
     * A listener that implements both OnItemClickListener and OnItemSelectedListener is called by
     * each of these two methods, because each method applies its own type filter.
     */
    fun autoTrackAdapterViewOnItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        ListenerRegistry.listeners.filterIsInstance<AdapterView.OnItemSelectedListener>()
            .forEach {
                try {
                    it.onItemSelected(parent, view, position, id)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    fun autoTrackDialogOnClick(
        dialogInterface: DialogInterface?,
        whichButton: Int,
    ) {
        ListenerRegistry.listeners.filterIsInstance<DialogInterface.OnClickListener>()
            .forEach {
                try {
                    it.onClick(dialogInterface, whichButton)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    /**
     * Only OnMultiChoiceClickListener instances are called here. Plain
     * DialogInterface.OnClickListener ones go through autoTrackDialogOnClick, even though both
     * interfaces name their method onClick.
     */
    fun autoTrackDialogOnMultiChoiceClick(
        dialogInterface: DialogInterface?,
        whichButton: Int,
        isChecked: Boolean,
    ) {
        ListenerRegistry.listeners.filterIsInstance<DialogInterface.OnMultiChoiceClickListener>()
            .forEach {
                try {
                    it.onClick(dialogInterface, whichButton, isChecked)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    /**
     * The Boolean returned by onChildClick is discarded, so no listener can mark the click as
     * handled through this method. The same holds for onGroupClick below.
     */
    fun autoTrackExpandableListViewOnChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long,
    ) {
        ListenerRegistry.listeners.filterIsInstance<ExpandableListView.OnChildClickListener>()
            .forEach {
                try {
                    it.onChildClick(parent, v, groupPosition, childPosition, id)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    fun autoTrackExpandableListViewOnGroupClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long,
    ) {
        ListenerRegistry.listeners.filterIsInstance<ExpandableListView.OnGroupClickListener>()
            .forEach {
                try {
                    it.onGroupClick(parent, v, groupPosition, id)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    fun autoTrackOnCheckedChanged(
        view: CompoundButton?,
        isChecked: Boolean,
    ) {
        ListenerRegistry.listeners.filterIsInstance<CompoundButton.OnCheckedChangeListener>()
            .forEach {
                try {
                    it.onCheckedChanged(view, isChecked)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    /**
     * With no registered View.OnClickListener, the filtered list is empty and the call does
     * nothing. A null view is passed on as it is.
     */
    fun autoTrackOnClick(
        view: View?,
    ) {
        ListenerRegistry.listeners.filterIsInstance<View.OnClickListener>()
            .forEach {
                try {
                    it.onClick(view)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    fun autoTrackOnRatingBarChanged(
        ratingBar: RatingBar?,
        rating: Float,
        fromUser: Boolean,
    ) {
        ListenerRegistry.listeners.filterIsInstance<RatingBar.OnRatingBarChangeListener>()
            .forEach {
                try {
                    it.onRatingChanged(ratingBar, rating, fromUser)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    /**
     * Only the stop-tracking callback is relayed; onProgressChanged and onStartTrackingTouch on
     * the same listeners are never called from here.
     */
    fun autoTrackSeekBarOnStopTrackingTouch(
        seekBar: SeekBar?,
    ) {
        ListenerRegistry.listeners
            .filterIsInstance<SeekBar.OnSeekBarChangeListener>()
            .forEach {
                try {
                    it.onStopTrackingTouch(seekBar)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }

    /**
     * tabId may be null and is handed to each listener without a check.
     */
    fun autoTrackTabHostOnTabChanged(
        tabId: String?,
    ) {
        ListenerRegistry.listeners.filterIsInstance<TabHost.OnTabChangeListener>()
            .forEach {
                try {
                    it.onTabChanged(tabId)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
    }
}
