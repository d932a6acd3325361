/*
 * Immutable pair of a proxy host string and a port, compared by value.
 */
package app.zpm.heat.proxy

data class ProxyInfo(
    val proxyAddress: String,
    val proxyPort: Int
)
