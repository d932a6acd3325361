/*
 * Supplies the text for a kit entry in the root group. Each call to bindAdapter rebuilds content
 * from the remote data source's current section. It then adds whether the JVM's http.proxyHost and
 * http.proxyPort properties describe a proxy. getSummary returns whatever the last bind produced.
 */
package app.welsatix.kits

import android.content.Context
import android.text.TextUtils
import app.caller.RemoteCaller
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import app.util3.AppUtils
import app.zpm.heat.proxy.ProxyInfo
import app.zpm.heat.source.HeatDataSource
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType
import com.ralsavex.zzkit.core.ui.WelsaTixAdapter

@WelsaTix(name = "基本信息", group = RootKitGroup::class, sortNum = 0, type = KitType.TEXT)
class BasicInfoKit : BaseKit() {
    var content: String = ""

    override fun getSummary(): String = content

    override fun onAttach(activity: Context) {
    }

    override fun bindAdapter(adapter: WelsaTixAdapter, kitPosition: Int) {
        // Resets content on every bind, so the lines appended below do not pile up across binds. A
        // null section becomes an empty string.
        content = RemoteCaller.getInstance().createProxy(HeatDataSource::class.java).getCurrentSection() ?: ""

        val proxyAddress = System.getProperty("http.proxyHost")
        // A missing or non-numeric port becomes null.
        val proxyPort = System.getProperty("http.proxyPort")?.toIntOrNull()
        AppUtils.logInfoArgs("devtag", "proxyAddress = $proxyAddress , proxyPort = $proxyPort")

        var proxyInfo: ProxyInfo? = null
        // A proxy counts only with a non-empty host and a port other than -1. For example, if a
        // host is set but the port property is missing, the entry shows "false" and no host line.
        if (!TextUtils.isEmpty(proxyAddress) && proxyPort != null && proxyPort != -1) {
            proxyInfo = ProxyInfo(proxyAddress, proxyPort)
        }

        content = "$content\n是否使用代理 ：${proxyInfo != null}"
        proxyInfo?.let { content = "$content\n主机名 ：${it.proxyAddress}" + "    端口 ：${it.proxyPort}" }
    }
}
