package app.web.storage

import com.ralsavex.module.web_local_storage.WebLocalStorageDatabase
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the web local storage database once it has been created.
 */
object LocalStorageHolder {
    val initialized = AtomicBoolean(false)
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var database: WebLocalStorageDatabase
}
