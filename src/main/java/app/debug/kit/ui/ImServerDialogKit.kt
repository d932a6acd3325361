/*
 * Debug kit that opens a dialog for picking the IM server environment. On attach it reads the
 * saved choice, custom host and custom port from ImServerPrefs and restores the radio buttons and
 * fields from them. It then wires the group's change listener and the confirm button's listener.
 * The confirm listener receives the prefs, the binding, the previously stored values and the
 * dialog itself.
 */
package app.debug.kit.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import com.welbelix.supermancall.databinding.DialogImServerSelectorBinding
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType

/**
 * 描述单个 Kit [com.ralsavex.zzkit.core.annotation.WelsaTix]
 */
@WelsaTix(
    group = RootKitGroup::class,
    name = "切换IM环境",
    sortNum = 0,
    type = KitType.MORE
)
class ImServerDialogKit : BaseKit() {

    /**
     * 判断一个 kit 是否是插件式
     */
    override fun isPluginKit(): Boolean {
        return false
    }

    override fun onAttach(context: Context?) {
        context?.apply {
            //弹出一个对话框，用来选择IM服务器
            val serverPrefs = ImServerPrefs(this)
            // appContext is the same context passed to onAttach, so both the layout and the dialog
            // use it.
            val binding = DialogImServerSelectorBinding.inflate(LayoutInflater.from(serverPrefs.appContext))
            // 恢复之前选中的选项
            val currentServer = serverPrefs.prefs.getString("selected_server", "online")
            val customHost = serverPrefs.prefs.getString("custom_host", "")
            val customPort = serverPrefs.prefs.getInt("custom_port", 0)

            // 设置默认选中
            when (currentServer) {
                "custom" -> {
                    // "custom" maps to the custom button, and only this case shows the host
                    // and port fields. Any other stored value checks nothing. All checks are set
                    // before the group listener is attached, so restoring the choice triggers no
                    // listener.
                    binding.customRadio.isChecked = true
                    binding.hostInput.visibility = View.VISIBLE
                    binding.portInput.visibility = View.VISIBLE
                    binding.hostInput.setText(customHost)
                    binding.portInput.setText(customPort.toString())
                }
                "online" -> binding.defaultRadio.isChecked = true
                "test" -> binding.thirdRadio.isChecked = true
            }
            // 设置单选按钮组
            binding.serverGroup.setOnCheckedChangeListener(ServerTypeCheckedListener(binding))
            // The dialog is created before the confirm listener, so that listener can be handed
            // the dialog instance.
            val dialog = AlertDialog.Builder(serverPrefs.appContext)
                .setView(binding.root)
                .setCancelable(true)
                .create()
            // 设置点击事件
            binding.confirmButton.setOnClickListener(
                ServerSelectorClickListener(
                    serverPrefs,
                    binding,
                    currentServer,
                    customHost,
                    customPort,
                    dialog
                )
            )
            dialog.show()
        }
    }

}
