/*
 * Holds an app-wide Tencent map key read from manifest meta-data and one TencentSearch client,
 * both built on first access.
 */
package app.map.search

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import app.core.impl.ServiceRegistry
import com.tencent.lbssearch.TencentSearch

object TencentSearchHolder {

    @SuppressLint("StaticFieldLeak")
    val searcher: TencentSearch
    val mapKey: String?
    /** Signs the web-service requests (sig), beside mapKey. */
    val secretKey = "YOUR_TENCENT_MAP_SECRET_KEY"
    init {
         // This is null when the meta-data block or its TencentMapSDK entry is absent, or when the
         // package lookup fails.
         mapKey = try {
            val env = ServiceRegistry.getAppEnvironment().context
            val ai = env.packageManager.getApplicationInfo(
                env.packageName,
                PackageManager.GET_META_DATA
            )
            ai.metaData?.getString("TencentMapSDK")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        // The client is built from the application context, which the static field may hold
        // without keeping an Activity alive.
        searcher = TencentSearch(ServiceRegistry.getAppEnvironment().applicationContext)
    }
}
