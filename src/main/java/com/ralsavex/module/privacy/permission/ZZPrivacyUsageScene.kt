/*
 * Keeps an in-memory index of permission, then scene id, then a triple of scene, permission and
 * granted flag, and mirrors grant changes into a Room database. init runs once, seeds the
 * permission catalog, builds the database, registers an auth-change listener, enables PrivacyGate
 * and reloads stored rows into the index on an IO coroutine. insertOrUpdate updates the index at
 * once and writes the row in the background, while deleteAllScene clears only the database.
 */
package com.ralsavex.module.privacy.permission

import android.content.Context
import androidx.room.Room
import app.permission2.DeleteAllOnAuthChange
import app.permission2.PermissionItem2
import app.privacy.PrivacyGate
import app.privacy.info.InformationReporter
import com.ralsavex.module.privacy.permission.common.PrivacyDatabase
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import permission.catalog.PermissionDetails
import privacy.permission.dialog.PrivacyDatabaseHolder
import privacy.permission.dialog.SceneEntity
import policy.log.PolicyLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ZZPrivacyUsageScene {

    val log by lazy { PolicyLogger("ZZPrivacy-" + "UsageScene", null) }

    /**
     * Set only after stored scenes have loaded into the index; stays false if loading throws.
     */
    internal val initialized = AtomicBoolean(false)

    /**
     * Exposed as the Lazy itself; init fills it keyed by permission string.
     */
    @JvmField
    internal val permissionData = lazy {
        mutableMapOf<String, PermissionDetail>()
    }

    /**
     * Ordered by first insertion of each permission; putScene synchronizes on this map while
     * writing.
     */
    val permissionWithSceneData by lazy {
        LinkedHashMap<String/*permission*/, MutableMap<String/*sceneId*/, Triple<UsageScene, PermissionItem2, Boolean/*granted*/>>>()
    }

    /**
     * Starts the module once: the catalog's permission details, the scene database and the grants
     * it holds, the consent listener and the context information is reported through.
     */
    fun init(context: Context) {
        // Guarded by PrivacyDatabaseHolder's flag rather than initialized, so a second call
        // returns before touching anything.
        if (!PrivacyDatabaseHolder.initialized.compareAndSet(false, true)) return
        arrayOf(PermissionDetails.CAMERA, PermissionDetails.COARSE_LOCATION, PermissionDetails.FINE_LOCATION,
            PermissionDetails.STORAGE, PermissionDetails.RECORD_AUDIO).forEach { permissionData.value[it.permission] = it }
        PrivacyDatabaseHolder.database = Room.databaseBuilder(
            context.applicationContext, PrivacyDatabase::class.java, "zz_privacy.db"
        ).build()
        ZZPrivacyPolicy.addOnAuthStateChangeListener(DeleteAllOnAuthChange())
        InformationReporter.appContext = context.applicationContext
        PrivacyGate.enabled.set(true)
        // Loading finishes after init returns, so readers before initialized turns true may see a
        // partial index.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                PrivacyDatabaseHolder.getDatabase().privacyDao().getAllScenes().forEach {
                    putScene(UsageScene(it.sceneId, it.sceneName), PermissionItem2(it.permission, it.description), it.granted)
                }
                initialized.set(true)
            } catch (t: Throwable) {
                log.error("loadScenes error", t)
            }
        }
    }

    /**
     * @param scene usage scene.
     * @param granted current granted status.
     */
    fun putScene(scene: UsageScene, permission: PermissionItem2, granted: Boolean) {
        synchronized(permissionWithSceneData) {
            // A repeated permission and scene id replaces the earlier triple: putting camera for
            // scene a as granted, then as denied, leaves one entry holding false.
            permissionWithSceneData.getOrPut(permission.permission) {
                LinkedHashMap()
            }.put(scene.id, Triple(scene, permission, granted))
        }
    }

    /**
     * record the perfect usage scene and it's granted status.
     */
    fun insertOrUpdate(
        usageScene: UsageScene,
        permissionBasic: PermissionItem2,
        granted: Boolean
    ) {
        log.info("#insertOrUpdate $usageScene $permissionBasic granted=$granted")
        // Scenes matching the unknown id or name, or with an empty id or name, are neither indexed
        // nor stored.
        if (usageScene.id == UsageScene.UNKNOWN_SCENE.id
            || usageScene.name == UsageScene.UNKNOWN_SCENE.name
            || usageScene.id.isEmpty() || usageScene.name.isEmpty()
        ) {
            log.info("#insertOrUpdate ignore $usageScene $permissionBasic granted=$granted")
            return
        }

        // The index changes before the database write, which may still fail and then is only
        // logged.
        putScene(usageScene, permissionBasic, granted)

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The entity's last field is the current time in milliseconds.
                PrivacyDatabaseHolder.getDatabase().privacyDao().insert(
                    SceneEntity(
                        permissionBasic.permission,
                        usageScene.id,
                        usageScene.name,
                        permissionBasic.description,
                        granted,
                        System.currentTimeMillis()
                    )
                )
            } catch (t: Throwable) {
                log.error("insertOrUpdateScene error", t)
            }
        }
    }

    fun deleteAllScene() {
        // Only stored rows are removed; permissionWithSceneData keeps its entries.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                PrivacyDatabaseHolder.getDatabase().privacyDao().deleteAll()
            } catch (t: Throwable) {
                log.error("deleteAllScene error", t)
            }
        }
    }
}
