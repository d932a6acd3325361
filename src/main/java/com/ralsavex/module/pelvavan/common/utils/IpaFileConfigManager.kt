/*
 * Fetches remote JSON configuration through one shared Retrofit client with a fixed base URL, then
 * decodes the body into whatever type the caller asks for.
 */
package com.ralsavex.module.pelvavan.common.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IpaFileConfigManager {


    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://feconf.example/feconf/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * This stays public because the public inline fetchConfig reads it, and public inline
     * functions may only use public API.
     */
    val configService: ConfigService = retrofit.create(ConfigService::class.java)


    /**
     * Because T is reified, TypeToken keeps generic arguments such as lists.
     */
    suspend inline fun <reified T> fetchConfig(
        subUrl: String,
        key: String,
    ): T {
        val body = configService.getConfig(subUrl, key).string()
        val type = object : TypeToken<T>() {}.type
        return Gson().fromJson(body, type)
    }

}
