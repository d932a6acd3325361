/*
 * Process-wide holder for a Room-backed web local storage. init builds the database once, exposes
 * its DAO through storageClient and purges old rows in the background. The notify methods forward
 * removals and writes to registered listeners on the main thread.
 */
package com.ralsavex.module.web_local_storage

import android.app.Application
import androidx.room.Room
import app.web.storage.LocalStorageHolder
import app.web.storage.LocalStorageWriter
import app.web.storage.WebLocalStorageDao

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WebLocalStorage {
    /**
     * Set only by the init call that wins the compareAndSet; null before that.
     */
    var storageClient: WebLocalStorageDao? = null

    fun init(application: Application) {
        // The database is built once; storageClient is what the storage abilities read and write.
        if (LocalStorageHolder.initialized.compareAndSet(false, true)) {
            LocalStorageHolder.database = Room.databaseBuilder(application, WebLocalStorageDatabase::class.java, "web_local_storage").build()
            storageClient = LocalStorageHolder.database.webLocalStorageDao
        }
        // Runs on every init call. The cutoff is now minus 86400 × 90 × 1000 = 7,776,000,000 ms
        // (90 days), and any failure is swallowed.
        GlobalScope.launch(Dispatchers.IO) {
            // Drop entries older than the retention window
            try { storageClient?.deleteExpired(System.currentTimeMillis() - 86400L * 90L * 1000L) } catch (ignore: Throwable) {}
        }
    }

    /**
     * Copy-on-write, so the main-thread loops iterate a snapshot even while other threads add or
     * remove listeners.
     */
    val listeners: CopyOnWriteArrayList<LocalStorageWriter> by lazy { CopyOnWriteArrayList<LocalStorageWriter>() }

    fun notifyDataRemoved(key: String) {
        GlobalScope.launch(Dispatchers.Main) {
            listeners.forEach { it.remove(key) }
        }
    }

    fun notifyDataSet(key: String, value: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            listeners.forEach { it.save(key, value) }
        }
    }
}
