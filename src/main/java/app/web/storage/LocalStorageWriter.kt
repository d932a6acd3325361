/*
 * Contract for storing a nullable value by key and deleting a key.
 */
package app.web.storage

interface LocalStorageWriter {
    fun save(key: String, value: String?)
    fun remove(key: String)
}
