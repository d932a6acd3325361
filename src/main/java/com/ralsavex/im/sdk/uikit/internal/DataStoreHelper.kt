package com.ralsavex.im.sdk.uikit.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.imUiKitStore: DataStore<Preferences> by preferencesDataStore(name = "im_ui_kit")

/**
 * IM UI 的小型持久设置（如软键盘高度）
 */
object DataStoreHelper {
    fun getInt(context: Context, key: String, default: Int): Flow<Int> =
        context.applicationContext.imUiKitStore.data.map { it[intPreferencesKey(key)] ?: default }

    suspend fun putInt(context: Context, key: String, value: Int) {
        context.applicationContext.imUiKitStore.edit { it[intPreferencesKey(key)] = value }
    }
}
