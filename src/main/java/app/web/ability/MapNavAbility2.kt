/*
 * Starts routing in an installed map app at a web page's request. up_navigation logs the request
 * and fills missing NavInfo fields from the user config or fixed fallbacks. It then calls gotoMap,
 * which picks gotoGaoDe or gotoBaiDu. Each of these checks through the package manager that its
 * target package is installed. If it is, it builds a deep-link URI with a travel-mode code and
 * either coordinates or only a name, and starts it as an ACTION_VIEW intent; if not, it shows a
 * toast. gotoBaiDu also converts the point with convertGDToBD, and both pass the name through
 * encodeName.
 */
package app.web.ability

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.log.AppLog
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import app.util.common.ToastUtil
import com.welbelix.supermancall.core.config.AppConfigManager
import com.welbelix.supermancall.data.bean.MyLngLat
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb

@AbilityGroupForWeb
class MapNavAbility2 : WebContainerAbility() {
    companion object {
        private const val TAG = "MapNavAbility"
    }

    @AbilityMethodForWeb(param = NavInfo::class)
    fun up_navigation(req: WebViewJsRequest<NavInfo>) {
        // The trace log is wrapped in try/catch so a failure while building or writing it never
        // stops the navigation below; a null legoClient just skips the write.
        HashMap<String, String>().let {
            try {
                it["data"] = req.param.toString()
                it["description"] = "H5能力: 跳转第三方地图APP"
                LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_navigation", null, it)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

        val navInfo = req.param
        // A null navType or tripType falls back to the current user config value; a missing
        // coordinate becomes 0.0 and a missing name an empty string. MyLngLat takes lng first,
        // then lat.
        val navType = navInfo.navType ?: AppConfigManager.userConfigFlow.value.navType
        val trafficType = navInfo.tripType ?: AppConfigManager.userConfigFlow.value.trafficType
        val myLngLat = MyLngLat(navInfo.lng ?: 0.0, navInfo.lat ?: 0.0, navInfo.areaNameAndAddress ?: "")
        gotoMap(navType, myLngLat, trafficType, navInfo.useLatLng)
        // Success is reported as soon as gotoMap returns, including when the app was not installed
        // and only a toast was shown.
        req.respond(0, "success", null)
    }


    data class NavInfo(
        val lat: Double? = 0.0,
        val lng: Double? = 0.0,
        val areaNameAndAddress: String?,
        val useLatLng: Boolean? = false,
        val tripType: Int? = 0,
        val navType: Int? = 0
    ) : WebInvokeParam()

    private fun gotoMap(
        type: Int?,
        myLngLat: MyLngLat,
        trafficType: Int?,
        isUseLatLng: Boolean?
    ) {
        /**
         * Any value other than 1, null included, goes to gotoGaoDe; navType 0 and navType 2 both
         * open that app.
         */
        if (type != 1) {
            gotoGaoDe(trafficType, isUseLatLng, myLngLat)
        } else {
            gotoBaiDu(trafficType, isUseLatLng, myLngLat)
        }
    }

    private fun gotoGaoDe(trafficType: Int?, isUseLatLng: Boolean?, myLngLat: MyLngLat) {
        val packageName = "com.autonavi.minimap"
        val context = hostActivity as Context
        var isInstallApp = false
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // getPackageInfo throws when the package is absent, and the catch turns that into
                // isInstallApp = false.
                context.packageManager.getPackageInfo(packageName, 0)
                isInstallApp = true
            } catch (e: Exception) {
                // 未安装
                isInstallApp = false
            }
        }
        if (isInstallApp) {
            // 出行方式转为高德的t参数
            val t = when (trafficType) {
                1 -> 1
                2 -> 0
                else -> 3
            }
            var uriStr = "amapuri://route/plan/?dev=0&t=$t"
            // With useLatLng true the destination is sent as dlat/dlon plus dname; otherwise only
            // dname is sent and the app resolves the name itself. A null useLatLng counts as
            // false.
            uriStr = if (isUseLatLng == true) {
                uriStr + "&dlat=" + myLngLat.lat + "&dlon=" + myLngLat.lng + "&dname=" + encodeName(myLngLat.title)
            } else {
                uriStr + "&dname=" + encodeName(myLngLat.title)
            }
            AppLog.log("高德导航参数：使用经纬度：" + (isUseLatLng ?: false) + ",参数：" + uriStr)
            val uri = Uri.parse(uriStr)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            context.startActivity(intent)
        } else {
            ToastUtil.getInstance().show("高德地图未安装")
        }

    }

    private fun gotoBaiDu(trafficType: Int?, isUseLatLng: Boolean?, myLngLat: MyLngLat) {
        val packageName = "com.baidu.BaiduMap"
        val context = hostActivity as Context
        var isInstallApp = false
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.packageManager.getPackageInfo(packageName, 0)
                isInstallApp = true
            } catch (e: Exception) {
                // 未安装
                isInstallApp = false
            }
        }
        if (isInstallApp) {
            // trafficType 1 gives transit and 2 gives driving; every other value, including 0, 3
            // and null, gives riding.
            val mode = when (trafficType) {
                0 -> "riding" //骑行
                1 -> "transit" //公交
                2 -> "driving" //驾车
                3 -> "riding"
                else -> "riding"
            }
            // geoPoint is only read when isUseLatLng is true; it holds lng and lat in the same
            // order as the MyLngLat constructor.
            val geoPoint = convertGDToBD(myLngLat.lng, myLngLat.lat)
            val intent = Intent(Intent.ACTION_VIEW)
            // 起点为"我的位置"
            var uriString = ""
            // The destination is written as latlng:lat,lng|name:..., so latitude comes first here,
            // unlike in the MyLngLat constructor.
            if (isUseLatLng == true) {
                uriString =
                    ("baidumap://map/direction?origin=我的位置" + "&destination=latlng:" + geoPoint.lat + "," + geoPoint.lng + "|name:" + encodeName(myLngLat.title) //名称
                            + "&coord_type=gcj02" + "&mode=" + mode + "&sy=5&index=0&target=1")
            } else {
                uriString =
                    ("baidumap://map/direction?origin=我的位置" + "&destination=" + encodeName(myLngLat.title) //名称
                            + "&coord_type=gcj02" + "&mode=" + mode + "&sy=5&index=0&target=1")
            }
            AppLog.log("百度导航参数：使用经纬度：" + (isUseLatLng ?: false) + ",参数：" + uriString)
            intent.data = Uri.parse(uriString)
            context.startActivity(intent)
        } else {
            ToastUtil.getInstance().show("百度地图未安装")
        }

    }

    /**
     * 高德经纬度转百度经纬度
     */
    private fun convertGDToBD(lng: Double, lat: Double): MyLngLat {
        // π * 3000 / 180
        val xPi = 52.35987755982988
        // z and theta are the point's polar radius and angle, nudged by small sine and cosine
        // terms of the scaled coordinates; the result is then shifted by fixed offsets. For (0.0,
        // 0.0), z = 0 and theta = 0.000003, so the result is about lng 0.0065, lat 0.006.
        val z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi)
        val theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi)
        val bdLng = z * Math.cos(theta) + 0.0065
        val bdLat = z * Math.sin(theta) + 0.006
        return MyLngLat(bdLng, bdLat, "")
    }

    /**
     * Encodes only the characters that end or split a query value, so a plain name goes as given.
     */
    private fun encodeName(name: String) = name.replace(Regex("[%&#+]")) { Uri.encode(it.value) }

}
