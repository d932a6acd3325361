/*
 * Fetches config keys by GET, with the namespace as the relative path and keys as a query.
 */
package com.ralsavex.module.pelvavan.common.utils

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ConfigService {
    @GET("{namespace}")
    suspend fun getConfig(
        @Path("namespace") namespace: String,
        @Query("keys") keys: String,
    ): ResponseBody
}
