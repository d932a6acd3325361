/*
 * Offers a location entry for a more-menu: fetchContent opens a location-picker page through the
 * router, suspends until that page returns, and turns the returned bundle into a SendLocationMsg.
 * The suspended call and the result callback meet through the deferred field, which fetchContent
 * stores and awaits and the launcher callback completes and clears.
 */
package com.ralsavex.im.sdk.uikit.temp.more

import com.ralsavex.zzrouter.vo.RouteBus
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.chat.message.model.BaseState
import app.chat.message.model.SendLocationMsg
import app.im.ui.menu.MenuEntry
import im.common.ImHelper
import app.util3.AppUtils
import com.ralsavex.im.sdk.uikit.R
import kotlinx.coroutines.CompletableDeferred

class LocationMsgType(
    private val fragment: Fragment
) : MenuEntry {
    override val text: String = "位置"
    override val icon: Drawable = ResourcesCompat.getDrawable(fragment.requireContext().resources, R.drawable.im_uikit_icon_more_msg_type_location, null)!!

    override suspend fun fetchContent(): Result<BaseState> {
        // 上一次选择还未完成时按取消结束
        deferred.takeIf { it != null && !it!!.isCompleted }?.let {
            it.complete(Result.failure(Exception("选择取消")))
        }

        // This is checked before the picker is launched, so a detached fragment fails at once
        // instead of suspending.
        val context = fragment.context
            ?: return Result.failure(Exception("fragment 已经被移除"))

        val deferred = CompletableDeferred<Result<Bundle>>()
        this.deferred = deferred

        // 尝试创建 Intent
        val intent = ImHelper.toIntent(
            RouteBus()
                .setTradeLine("im")
                .setPageType("selectLocation")
                .setAction("jump"),
            context
        ) ?: return Result.failure(Exception("没有找到目标页面"))

        launcher.launch(intent)

        // A failure result, a cleared field or a missing bundle all end here as a cancelled
        // selection.
        val bundle = this.deferred?.await()?.getOrNull()
            ?: return Result.failure(Exception("选择取消"))

        val name = bundle.getString("selectLocationName")
        val address = bundle.getString("selectLocationAddress")
        val lat = bundle.getDouble("selectLocationLat")
        val lon = bundle.getDouble("selectLocationLon")
        val mapThumbnail = bundle.getString("selectLocationMapThumbnail")
        // Bundle.getDouble yields 0.0 for an absent key, so a missing coordinate is caught by the
        // 0.0 test; for example, lat 31.2 with no lon key fails here. The map thumbnail is
        // optional and may be null.
        if (name.isNullOrBlank() || address.isNullOrBlank() || lat == 0.0 || lon == 0.0) {
            return Result.failure(Exception("缺少返回参数"))
        }

        return Result.success(SendLocationMsg(lat = lat, lng = lon, name = name, address = address, mapImgUrl = mapThumbnail))
    }

    /**
     * The launcher is registered while the object is constructed, since the activity-result API
     * accepts registration only before the fragment is started.
     */
    private val launcher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data?.extras
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            deferred?.complete(Result.success(data))
        } else {
            deferred?.complete(Result.failure(Exception("选择取消")))
        }
        deferred = null
    }

    @JvmField
    var deferred: CompletableDeferred<Result<Bundle>>? = null

}
