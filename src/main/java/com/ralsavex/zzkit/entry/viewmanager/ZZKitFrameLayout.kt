package com.ralsavex.zzkit.entry.viewmanager

import android.content.Context
import android.widget.FrameLayout

/**
 * The container the kit views float in, added once to each Activity's decor view; flag tells
 * the root container (100) from others.
 */
class ZZKitFrameLayout(context: Context, val flag: Int) : FrameLayout(context)
