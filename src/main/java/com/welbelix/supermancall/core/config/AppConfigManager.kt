/*
 * Keeps two configurations, a remote app config and a per-user config, stored as JSON strings in
 * two DataStore preference stores and exposed as StateFlows. init must run after appContext is
 * set: it blocks while reading the stored values to seed the flows, then mirrors each store into
 * its flow for as long as the scope lives. fetchConfig and the login-driven fetchUserConfig
 * download fresh values and write them to the stores, so the flows change only through DataStore
 * emissions. User config is written only in updateUserConfig, which fetchUserConfig also calls,
 * and each step reports a trace event through logEvent.
 */
package com.welbelix.supermancall.core.config

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import im.common.HttpApiBuilder
import app.lego.client.LegoInitializer
import app.config.ConfigApi
import app.config.appConfigDataStore
import app.config.userConfigDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welbelix.supermancall.common.extention.awaitResult
import com.welbelix.supermancall.core.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 应用配置管理
 */
object AppConfigManager {

    /**
     * Key for the app config JSON in appConfigDataStore; fetchConfig writes it and
     * parseApolloAppConfig reads it.
     */
    private val apolloConfigKey = stringPreferencesKey("apollo_config")

    /**
     * Created on first use, which is the first fetchConfig call.
     */
    private val configService by lazy { ApolloConfigService() }

    /**
     * Key for the user config JSON in userConfigDataStore; written only by updateUserConfig.
     */
    private val userConfigKey = stringPreferencesKey("user_config")

    /**
     * Built on first use, which is the first fetchUserConfig call.
     */
    private val userConfigService by lazy { HttpApiBuilder.create(ConfigApi::class.java) }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later fetches and the
     * flows started by initFlow keep running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Must be assigned before init or any other call here, because every path reads a DataStore
     * from it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: android.content.Context

    /**
     * 阿波罗配置
     */
    lateinit var apolloAppConfigFlow: StateFlow<ApolloAppConfig>

    /**
     * 用户配置
     */
    lateinit var userConfigFlow: StateFlow<UserConfig>

    /**
     * 更新用户配置
     */
    fun updateUserConfig(function: (UserConfig) -> UserConfig) {
        // Captured before launching, and requires init to have run. It is used when the store
        // holds no parsable JSON, for example on first run, so the transform starts from the value
        // the flow currently shows.
        val fallback = userConfigFlow.value
        scope.launch {
            // edit reads the latest stored preferences and applies the write as one transaction,
            // so two quick updates run in turn and the second sees the first's result instead of
            // the stale fallback.
            appContext.userConfigDataStore.edit { pref ->
                val current = parseUserConfig(pref) ?: fallback
                val newConfig = function(current)
                // UserConfig has copy, so it is a data class and this compares field by field; an
                // unchanged result skips the write and the store stays as it is.
                if (current != newConfig) {
                    logEvent(
                        "config_update_user",
                        mapOf(
                            "action" to "update",
                            "prev_sound_open" to current.soundOpen.toString(),
                            "next_sound_open" to newConfig.soundOpen.toString(),
                            "prev_nav_type" to current.navType.toString(),
                            "next_nav_type" to newConfig.navType.toString(),
                            "prev_traffic_type" to current.trafficType.toString(),
                            "next_traffic_type" to newConfig.trafficType.toString()
                        )
                    )
                    // The write makes userConfigDataStore emit, which is how userConfigFlow
                    // receives the new value.
                    pref[userConfigKey] = Gson().toJson(newConfig)
                } else {
                    logEvent("config_update_user", mapOf("action" to "skip", "reason" to "no_change"))
                }
            }
        }
    }

    /**
     * 日志事件辅助
     */
    private fun logEvent(
        eventId: String,
        params: Map<String, String>
    ) {
        // If the client is null, the event is dropped without error.
        LegoInitializer.instance.legoClient?.trace(
            "AppConfigManager",
            eventId,
            null,
            params
        )
    }

    /**
     * 初始化
     */
    fun init() {
        // Must come first: fetchUserConfig ends in updateUserConfig, which reads
        // userConfigFlow.value.
        initFlow()
        scope.launch {
            // Null ids (logged out) are filtered out before distinctUntilChanged. So a sequence A,
            // logout, A reaches collect once, and the same admin logging in again does not
            // refetch; a different id B does.
            UserManager.loginState
                .map { it.userInfo?.adminId }
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    logEvent(
                        "config_init",
                        mapOf("action" to "user_changed", "admin_id" to it.toString())
                    )
                    // Taken from loginState.value at this moment, not from the emitted id.
                    val userId = UserManager.loginState.value.userInfo?.adminId?.toString() ?: "unknown"
                    logEvent(
                        "config_fetch_user",
                        mapOf("action" to "start", "timestamp" to System.currentTimeMillis().toString(), "user_id" to userId)
                    )
                    // Launches its own coroutine, so collect returns at once and is ready for the
                    // next id.
                    fetchUserConfig()
                }
        }
    }

    /**
     * Every failure funnels into one Result: a respCode other than "0", a null body, a parse error
     * or an exception. Only success touches the store, so a failed fetch keeps the last saved
     * config.
     */
    fun fetchConfig() {
        scope.launch {
            val startTime = System.currentTimeMillis()
            val result: Result<ApolloAppConfig> = try {
                // The !! throws NullPointerException on a null response, and the catch below turns
                // it into a failure.
                val json = configService.configService.getConfig("APOLLO_APP_ID", "app_config")!!.string()
                // The TypeToken keeps the generic argument, so Gson builds body as ApolloAppConfig
                // rather than a generic map.
                val type = object : TypeToken<ApolloConfigService.ApolloConfigResp<ApolloAppConfig>>() {}.type
                val response: ApolloConfigService.ApolloConfigResp<ApolloAppConfig> = Gson().fromJson(json, type)
                if (response.respCode != "0") {
                    Result.failure(ApolloConfigService.ResponseFiled(response.respCode))
                } else {
                    response.body?.let { Result.success(it) }
                        ?: Result.failure(ApolloConfigService.ResponseDataIsNull)
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
            result
                .onSuccess {
                    logEvent(
                        "config_fetch",
                        mapOf(
                            "action" to "success",
                            "duration_ms" to (System.currentTimeMillis() - startTime).toString()
                        )
                    )
                    // The flow is never set directly; apolloAppConfigFlow picks this value up from
                    // the store's emission.
                    appContext.appConfigDataStore.edit { pref ->
                        pref[apolloConfigKey] = Gson().toJson(it)
                    }
                }
                .onFailure { e ->
                    logEvent(
                        "config_fetch",
                        mapOf(
                            "action" to "failure",
                            "error" to (e.message ?: "未知错误"),
                            "error_type" to e.javaClass.simpleName,
                            "duration_ms" to (System.currentTimeMillis() - startTime).toString()
                        )
                    )
                }
        }
    }

    private fun fetchUserConfig() {
        scope.launch {
            val startTime = System.currentTimeMillis()

            // apply lets onSuccess and onFailure both be registered on the one awaited result.
            userConfigService.getInitConfig().awaitResult().apply {
                onSuccess { response ->
                    logEvent(
                        "config_fetch_user",
                        mapOf(
                            "action" to "success",
                            "duration_ms" to (System.currentTimeMillis() - startTime).toString(),
                            "init_setup_list_size" to (response?.initSetupList?.size?.toString() ?: "0")
                        )
                    )
                    // Merges into the stored config, so settings absent from the response keep
                    // their current values.
                    updateUserConfig { current ->
                        // 解析返回的数据并更新 UserConfig
                        val list = response?.initSetupList
                        // Settings are matched by attrId (1 sound, 3 nav, 4 traffic); if an id
                        // appears twice, find takes the first.
                        val soundAttr = list?.find { it.attrId == 1 }
                        val navAttr = list?.find { it.attrId == 3 }
                        val trafficAttr = list?.find { it.attrId == 4 }

                        logEvent(
                            "config_fetch_user",
                            mapOf(
                                "action" to "parse_settings",
                                "sound_attr_found" to (soundAttr != null).toString(),
                                "nav_attr_found" to (navAttr != null).toString(),
                                "traffic_attr_found" to (trafficAttr != null).toString(),
                                "sound_value" to (soundAttr?.selValId?.toString() ?: "null"),
                                "nav_value" to (navAttr?.selValId?.toString() ?: "null"),
                                "traffic_value" to (trafficAttr?.selValId?.toString() ?: "null")
                            )
                        )

                        // Example: [{attrId 1, selValId 0}, {attrId 3, selValId 2}] gives
                        // soundOpen false and navType 2, with trafficType unchanged. A null
                        // selValId counts as 1, so sound turns on and the type becomes 1.
                        var newConfig = current
                        // soundOpen: 1=开启, 0=关闭
                        soundAttr?.let {
                            newConfig = newConfig.copy(soundOpen = (it.selValId ?: 1) != 0)
                        }
                        navAttr?.let {
                            newConfig = newConfig.copy(navType = it.selValId ?: 1)
                        }
                        trafficAttr?.let {
                            newConfig = newConfig.copy(trafficType = it.selValId ?: 1)
                        }
                        newConfig
                    }
                }
                // Nothing is written on failure, so the stored user config stays as it was.
                onFailure { e ->
                    logEvent(
                        "config_fetch_user",
                        mapOf(
                            "action" to "failure",
                            "error" to (e.message ?: "未知错误"),
                            "error_type" to e.javaClass.simpleName,
                            "duration_ms" to (System.currentTimeMillis() - startTime).toString()
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns null both when the key is missing and when parsing throws. Loaders then fall back to
     * a default object, and the flow's mapNotNull skips the emission and keeps its last value.
     */
    private fun parseApolloAppConfig(pref: Preferences): ApolloAppConfig? {
        val s = pref[apolloConfigKey]
        if (s == null) {
            logEvent(
                "config_parse_json",
                mapOf("action" to "use_default_config", "reason" to "null_json")
            )
            return null
        }
        var config: ApolloAppConfig? = null
        try {
            // The whole stored JSON is sent as a trace parameter on every parse.
            logEvent("config_parse_json", mapOf("action" to "parse_config", "json" to s))
            config = Gson().fromJson(s, ApolloAppConfig::class.java)
        } catch (e: Exception) {
            logEvent(
                "config_parse_json",
                mapOf("action" to "parse_config_error", "error" to (e.message ?: "未知错误"))
            )
        }

        return config
    }

    /**
     * Same contract as parseApolloAppConfig: null means missing or unparsable. Callers substitute
     * a default or the fallback, or skip the emission.
     */
    private fun parseUserConfig(pref: Preferences):UserConfig? {
        val s = pref[userConfigKey]
        if (s == null) {
            logEvent(
                "config_parse_json",
                mapOf("action" to "use_default_config", "reason" to "null_json")
            )
            return null
        }

        var config: UserConfig? = null

        try {
            logEvent("config_parse_json", mapOf("action" to "parse_config", "json" to s))
            config = Gson().fromJson(s, UserConfig::class.java)
        } catch (e: Exception) {
            logEvent(
                "config_parse_json",
                mapOf("action" to "parse_config_error", "error" to (e.message ?: "未知错误"))
            )
        }

        return config
    }

    /**
     * first() takes a single snapshot of the store; a null parse result becomes ApolloAppConfig()
     * with its default values.
     */
    private suspend fun loadApolloAppConfig(): ApolloAppConfig {
        return appContext.appConfigDataStore.data.first().let {
            return@let parseApolloAppConfig(it)
        } ?: ApolloAppConfig()
    }

    /**
     * Same as loadApolloAppConfig, using the user store and UserConfig().
     */
    private suspend fun loadUserConfig(): UserConfig {
        return appContext.userConfigDataStore.data.first().let {
            return@let parseUserConfig(it)
        } ?: UserConfig()
    }

    /**
     * runBlocking blocks the calling thread until both stores are read; the two async reads run
     * concurrently on Dispatchers.Default.
     */
    private fun initFlow() {
        lateinit var cachedApolloConfig: ApolloAppConfig
        lateinit var cachedUserConfig: UserConfig
        // 先读取本地缓存作为初始值
        runBlocking {
            val apolloAppConfig = scope.async {
                loadApolloAppConfig()
            }
            val userConfig = scope.async {
                loadUserConfig()
            }
            cachedApolloConfig = apolloAppConfig.await()
            cachedUserConfig = userConfig.await()
        }
        // Eagerly starts collecting in scope right away, so .value tracks the store even with no
        // subscribers. The cached seed means the first value is the stored one and not a bare
        // default.
        apolloAppConfigFlow = appContext.appConfigDataStore.data
            .mapNotNull { parseApolloAppConfig(it) }
            .stateIn(scope, SharingStarted.Eagerly, cachedApolloConfig)
        userConfigFlow = appContext.userConfigDataStore.data
            .mapNotNull { parseUserConfig(it) }
            .stateIn(scope, SharingStarted.Eagerly, cachedUserConfig)
    }

}
