/*
 * Wraps the given context and its private SharedPreferences file im_server_prefs, which the IM
 * server kit reads and passes on.
 */
package app.debug.kit.ui

import android.content.Context
import android.content.SharedPreferences
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

// IM 服务器环境选择的首选项
@NBSInstrumented
class ImServerPrefs(context: Context) {
    val appContext: Context = context
    val prefs: SharedPreferences = context.getSharedPreferences("im_server_prefs", Context.MODE_PRIVATE)
}
