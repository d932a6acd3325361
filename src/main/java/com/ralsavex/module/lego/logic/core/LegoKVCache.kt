/*
 * Wraps private-mode SharedPreferences under the given name, opened lazily on first preferences()
 * call; LegoClient names it after its log directory tag.
 */
package com.ralsavex.module.lego.logic.core

import android.content.Context
import android.content.SharedPreferences
import app.logging.Logger

class LegoKVCache(
    context: Context,
    sharedName: String,
    logger: Logger
) {
    @JvmField
    val logger: Logger
    @JvmField
    val tag: String = LegoKVCache::class.java.simpleName
    private val sp: SharedPreferences by lazy {
        context.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
    }

    init {
        this.logger = logger
    }

    fun preferences(): SharedPreferences = sp
}
