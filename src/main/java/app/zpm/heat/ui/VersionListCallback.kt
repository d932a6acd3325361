/*
 * Handles the version request started by DateFilterDialog, copying the returned versions into the
 * dialog's two lists and giving spinner3 the list headed by "---" and spinner4 the plain list.
 * Failure and error do nothing, so the spinners keep no adapter.
 */
package app.zpm.heat.ui

import android.widget.ArrayAdapter
import com.ralsavex.module.network.retrofitzz.ZZCallback
import com.ralsavex.zzkit.tool.zz.base.R
import com.ralsavex.zzkit.tool.zz.base.zpmheat.api.AppHistoryInfo

class VersionListCallback(private val owner: DateFilterDialog) : ZZCallback<AppHistoryInfo>() {
    override fun onSuccess(data: AppHistoryInfo?) {
        val appHistoryInfo = data
        appHistoryInfo?.versionList?.let {
            owner.apply {
                versionList.addAll(it)
                // "---" goes in before the versions, so with versions a and b the header list
                // becomes "---", a, b.
                versionListWithHeader.add(0, "---")
                versionListWithHeader.addAll(it)
            }
        }
        // Adapters are set even when data or its version list is null, so both spinners then show
        // empty lists.
        val adapter =
            ArrayAdapter(owner.activity, R.layout.spinner_item, owner.versionList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val adapterWithHeader =
            ArrayAdapter(owner.activity, R.layout.spinner_item, owner.versionListWithHeader)
        adapterWithHeader.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        owner.spinner3.adapter = adapterWithHeader
        owner.spinner4.adapter = adapter
    }

    override fun onFail(respCode: Int, errMsg: String?) {
    }

    override fun onError(throwable: Throwable) {
    }

}
