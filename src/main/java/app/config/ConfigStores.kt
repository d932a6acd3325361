/*
 * Declares two Preferences DataStores on Context, named app_config and user_config. The
 * preferencesDataStore delegate keeps one instance per name.
 */
package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.appConfigDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_config")
val Context.userConfigDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_config")
