/*
 * An Android screen where the user pans a Tencent map and picks a place from a list of nearby
 * points of interest, then returns that place to the caller as an activity result. Each finished
 * camera move writes the map centre into the view model and reloads the first POI page. The view
 * model's streams then drive the screen: poiState feeds the adapter and the load-more footer,
 * mapState moves the camera and markers, and listState sets placeholders, the busy state,
 * scrolling and the result. The map view gets every activity lifecycle callback passed on to it.
 */
package com.welbelix.supermancall.features.im.map.selectlocation

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.welbelix.supermancall.databinding.ActivitySelectLocationBinding
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.uilib.common.FooterLoadMoreProxy
import com.ralsavex.uilib.zzplaceholder.ZZPlaceholderLayout
import com.ralsavex.zzrouter.annotation.Route

import app.location.adapter.Dismiss
import app.location.adapter.Finish as FinishState
import app.location.adapter.Hidden
import app.location.adapter.Idle
import app.location.adapter.LocationListShowTypeChange
import app.location.adapter.MapModel
import app.util3.AppUtils
import app.base.device.Registry
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import app.placeholder.PlaceHolderConfig2
import permission.catalog.PermissionDetails
import permission.catalog.UsageScenes
import privacy.permission.dialog.PermissionDescriptions
import privacy.permission.dialog.ResultCallback

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Route(
    action = "jump",
    pageType = "selectLocation",
    tradeLine = "im"
)
class SelectLocationActivity : BaseActivity() {

    private lateinit var viewBinding: ActivitySelectLocationBinding
    private var isMapLoaded = false

    /**
     * Created on first access. Because the lazy is per activity, route parameters from the intent
     * extras are injected again into the retained view model each time the activity is recreated.
     */
    private val viewModel: SelectLocationViewModel by lazy {
        ViewModelProvider(this)[SelectLocationViewModel::class.java]
            .apply {
                AppUtils.injectRouteParams(
                    this,
                    intent?.extras
                )
            }
    }

    /**
     * Built during construction, but the callbacks only reach viewModel when they are invoked,
     * which is after onCreate.
     */
    private val locationAdapter =
        LocationsAdapter(
            onSelectLocation = {
                viewModel.onLocationSelect(it)
            },
            onReachBottom = {
                if (viewModel.poiState.value.hasMore == true) {
                    viewModel.loadPois(page = viewModel.currentPage + 1)
                }
            },
            onGrantPermissionClick = {
                moveIfPermissionGranted()
            }
        )

    /**
     * Lazy because it needs the bound recyclerView. It is first touched from the poiState
     * collector, which starts after viewBinding is assigned. Both footer states get a white
     * background.
     */
    private val loadMoreProxy by lazy {
        FooterLoadMoreProxy(viewBinding.recyclerView).apply {
            setStateBackgroundColor(1, Color.WHITE)
            setStateBackgroundColor(0, Color.WHITE)
        }
    }

    /**
     * Creating it swaps the recyclerView for the placeholder layout, so that swap only happens on
     * the first list show-type change.
     */
    private val placeholder by lazy {
        ZZPlaceholderLayout(this).apply {
            AppUtils.replaceWithPlaceHolder(
                this@SelectLocationActivity.viewBinding.recyclerView,
                this,
                null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Registry.statusBarUtil.setImmersiveWindow(window, true)
        // viewBinding must be assigned before initView, initTencentMap and observeViewModel, since
        // they and the lazy proxies read it.
        ActivitySelectLocationBinding.inflate(layoutInflater).let {
            viewBinding = it
            setContentView(it.root)
        }
        initView()
        initTencentMap()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()

    }

    override fun onResume() {
        super.onResume()
        viewBinding.mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        viewBinding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewBinding.mapView.onStop()
    }

    /**
     * Optionally clears all overlays, then adds the marker if there is one. It animates to
     * model.latLng with the given zoom, or keeps the current zoom when zoom is null, over
     * model.animateTime.
     */
    private fun animateMapTo(model: MapModel) {
        viewBinding.mapView.map.apply {
            if (model.clearAllMarker) clearAllOverlays()
            model.marker?.let {
                addMarker(it)
            }
            model.zoom?.let {
                animateCamera(
                    CameraUpdateFactory.newLatLngZoom(model.latLng, it.toFloat()),
                    model.animateTime,
                    null,
                )
            } ?: run {
                animateCamera(
                    CameraUpdateFactory.newLatLng(model.latLng),
                    model.animateTime,
                    null,
                )
            }
        }
    }

    private fun initTencentMap() {
        viewBinding.mapView.apply {
            // Runs once after the first layout, when the map's children exist. It then removes
            // itself so it does not run on every layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // 隐藏地图的第二个子视图
                        getChildAt(1)?.visibility = View.GONE
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }.map.apply {
            uiSettings.setScaleViewEnabled(false)
            // The flag becomes true once the SDK reports the map has loaded.
            addOnMapLoadedCallback {
                isMapLoaded = true
            }
            setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition) {
                }

                // Each time the camera stops, the new centre is copied into the view model and the
                // list restarts from page 1, so results always match the visible centre.
                override fun onCameraChangeFinished(cameraPosition: CameraPosition) {
                    cameraPosition.target.apply {
                        viewModel.latitude = latitude
                        viewModel.longitude = longitude
                    }
                    viewModel.loadPois(1)
                }
            })
        }
    }

    private fun initView() {
        viewBinding.rightImage.setOnClickListener {
            moveIfPermissionGranted()
        }
        viewBinding.leftImage.setOnClickListener { finish() }
        viewBinding.recyclerView.setAdapter(locationAdapter)
    }

    /**
     * Shared by the locate button and the adapter's grant-permission row. It asks for fine
     * location with a description built for the nearby usage scene.
     */
    private fun moveIfPermissionGranted() {
        val scene = UsageScenes.NEARBY_SCENES
        val description = PermissionDescriptions.buildDescriptionWithUsage(
            PermissionDetails.COARSE_LOCATION.name,
            scene.name,
            "申请权限的用途"
        )
        PermissionChecker2.requestPermission(
            this,
            PermissionRequestBuilder(null).apply {
                usageScene = scene
                addPermission(
                    PermissionItem2(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        description
                    )
                )
            },
            object : ResultCallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    // Only an explicit true grant continues; false or null leaves the state as it
                    // is. The position hint is hidden before the map moves to the current
                    // position.
                    if (result == true) {
                        viewModel.poiState.update {
                            it.copy(showPositionHint = false)
                        }
                        viewModel.moveToCurrentPosition()
                    }
                }
            }
        )
    }

    private fun observeViewModel() {
        viewModel.mapState.observe(this) {
            animateMapTo(it)
        }
        // Collects for the whole activity lifetime, including while it is stopped. Each emission
        // replaces the adapter state, redraws the full list and updates the footer from hasMore.
        lifecycleScope.launch {
            viewModel.poiState.collect {
                locationAdapter.apply {
                    state = it
                    notifyDataSetChanged()
                }
                setLoadMore(it.hasMore)
            }
        }
        viewModel.listState.observe(this) { mapState ->
            when (mapState) {
                is FinishState -> {
                    // The caller reads these extra keys; latitude and longitude are stored as
                    // separate doubles.
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("selectLocationName", mapState.title)
                        putExtra("selectLocationAddress", mapState.address)
                        putExtra("selectLocationLat", mapState.latLng.latitude)
                        putExtra("selectLocationLon", mapState.latLng.longitude)
                        putExtra("selectLocationMapThumbnail", mapState.thumbnailUrl)
                    })
                    finish()
                }

                is LocationListShowTypeChange -> {
                    setLocationListShowType(mapState.showType)
                }

                // Brings the list back to its first item.
                Hidden -> {
                    viewBinding.recyclerView.scrollToPosition(0)
                }

                Dismiss -> {
                    setOnBusy(true, false)
                }

                Idle -> {
                    setOnBusy(false)
                }

                else -> {
                }
            }
        }
    }

    /**
     * A null value means there is no paging info. In that case the footer view is detached from
     * the host list and the proxy's fields are reset to match, but only if a footer was ever
     * created. true shows state 0 and false shows state 1.
     */
    private fun setLoadMore(loadingMore: Boolean?) {
        // 状态 0：加载更多，1：加载完成
        if (loadingMore == null) {
            loadMoreProxy.apply {
                container?.let {
                    host.removeFooterView(it)
                    containerAttached = false
                    currentState = -1
                }
            }
        } else if (loadingMore) {
            loadMoreProxy.showState(0)
        } else {
            loadMoreProxy.showState(1)
        }
    }

    /**
     * EMPTY sets the no-nearby-places message before showing the empty view. LIST shows the real
     * list, and LOADING shows the loading view.
     */
    private fun setLocationListShowType(locationListShowType: LocationListShowType) {
        when (locationListShowType) {
            LocationListShowType.EMPTY -> {
                placeholder.apply {
                    placeholderModel =
                        PlaceHolderConfig2
                            .create(
                                "附近无推荐位置，请移动地图试试"
                            )
                    showEmpty()
                }
            }

            LocationListShowType.LIST -> {
                placeholder.showSuccess()
            }

            LocationListShowType.LOADING -> {
                placeholder.showLoading()
            }
        }
    }
}
