package com.welbelix.supermancall.features.im.map.selectlocation

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.location.adapter.Dismiss
import app.location.adapter.Finish
import app.location.adapter.Hidden
import app.location.adapter.Idle
import app.location.adapter.LocationInfo
import app.location.adapter.LocationListModel
import app.location.adapter.LocationListShowTypeChange
import app.location.adapter.MapModel
import app.location.adapter.MapState
import app.location.adapter.StaticMapApi
import app.location.adapter.UploadContinuation
import app.map.search.TencentSearchHolder
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.welbelix.supermancall.core.hardware.location.LocationManager
import im.common.HttpApiBuilder
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploader

/**
 * The place picker: the places around the map's centre, a page at a time, with the centre's own
 * address first; the chosen one goes back with a thumbnail of the map around it.
 */
class SelectLocationViewModel(application: Application) : AndroidViewModel(application) {

    var latitude = 0.0
    var longitude = 0.0
    var currentPage = 1

    val poiState = MutableStateFlow(
        LocationListModel(
            showPositionHint = ContextCompat.checkSelfPermission(
                application, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED,
            items = emptyList(),
            hasMore = null
        )
    )
    val mapState = MutableLiveData<MapModel>()
    val listState = MutableLiveData<MapState>()

    fun moveToCurrentPosition() {
        listState.value = Dismiss
        LocationManager.instance.requestLocationOnce { location ->
            listState.value = Idle
            val lat = location?.lat
            val lng = location?.lng
            if (lat != null && lng != null) {
                mapState.value = MapModel(LatLng(lat, lng))
            }
        }
    }

    fun loadPois(page: Int) {
        currentPage = page
        if (page == 1) {
            listState.value = LocationListShowTypeChange(LocationListShowType.LOADING)
        }
        val center = LatLng(latitude, longitude)
        val param = Geo2AddressParam(center).getPoi(true)
            .setPoiOptions(Geo2AddressParam.PoiOptions().setPageIndex(page).setPageSize(PAGE_SIZE))
        TencentSearchHolder.searcher.geo2address(param, object : HttpResponseListener<Geo2AddressResultObject> {
            override fun onSuccess(code: Int, result: Geo2AddressResultObject?) {
                // A page that answers for an older centre or page is dropped.
                if (page != currentPage || center.latitude != latitude || center.longitude != longitude) return
                val found = result?.result
                val pois = found?.pois.orEmpty().map { LocationInfo(it.title, it.address, it.latLng, false) }
                val items = if (page == 1) {
                    listOfNotNull(found?.address?.let { LocationInfo(it, it, center, true) }) + pois
                } else {
                    poiState.value.items + pois
                }
                poiState.value = poiState.value.copy(items = items, hasMore = pois.size >= PAGE_SIZE)
                listState.value = LocationListShowTypeChange(
                    if (items.isEmpty()) LocationListShowType.EMPTY else LocationListShowType.LIST
                )
                if (page == 1) listState.value = Hidden
            }

            override fun onFailure(code: Int, message: String?, error: Throwable?) {
                if (page != currentPage) return
                if (page == 1) {
                    poiState.value = poiState.value.copy(items = emptyList(), hasMore = null)
                    listState.value = LocationListShowTypeChange(LocationListShowType.EMPTY)
                } else {
                    poiState.value = poiState.value.copy(hasMore = false)
                }
            }
        })
    }

    fun onLocationSelect(location: LocationInfo) {
        listState.value = Dismiss
        viewModelScope.launch {
            val thumbnailUrl = mapThumbnail(location.latLng)
            listState.value = Idle
            listState.value = Finish(location.latLng, location.name, location.address, thumbnailUrl)
        }
    }

    /** The static map around [latLng], uploaded; null when it can't be had. */
    private suspend fun mapThumbnail(latLng: LatLng): String? = withContext(Dispatchers.IO) {
        runCatching {
            val center = "${latLng.latitude},${latLng.longitude}"
            val key = TencentSearchHolder.mapKey
            val markers = "size:large|color:0xFF0000|$center"
            val query = sortedMapOf(
                "center" to center, "key" to (key ?: ""), "markers" to markers,
                "scale" to "2", "size" to MAP_SIZE, "zoom" to "$MAP_ZOOM"
            ).entries.joinToString("&") { "${it.key}=${it.value}" }
            val sig = MessageDigest.getInstance("MD5")
                .digest("/ws/staticmap/v2?$query${TencentSearchHolder.secretKey}".toByteArray())
                .joinToString("", transform = ByteHexFormatter)
            val image = HttpApiBuilder.retrofit.create(StaticMapApi::class.java)
                .fetchStaticMap(center, key, markers, "2", MAP_SIZE, MAP_ZOOM, sig)
                .execute().body()?.bytes() ?: return@runCatching null
            val file = File(getApplication<Application>().cacheDir, "map_${System.currentTimeMillis()}.png")
            file.writeBytes(image)
            suspendCancellableCoroutine<String?> { continuation ->
                ImageUploader.startUpload(
                    ImageUploadRequest(getApplication(), "selectLocation", file), null, UploadContinuation(continuation)
                )
            }
        }.getOrNull()
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val MAP_SIZE = "500*300"
        private const val MAP_ZOOM = 16
    }
}
