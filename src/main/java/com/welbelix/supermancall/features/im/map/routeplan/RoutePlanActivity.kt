/*
 * Shows one target location on an embedded map and lets the user plan a route to it. onCreate
 * builds the view binding by hand, configures the map and the buttons, then passes the target
 * coordinates to RoutePlanPresenter. The presenter then drives the map back through the MapView2
 * callbacks: markers, camera moves, the route polyline and the loading state. Actions that need
 * location go through requestPermission first. The route button opens a chooser of installed
 * external map apps, or asks the presenter for an in-app route when none is installed.
 */
package com.welbelix.supermancall.features.im.map.routeplan

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.chat.routeplan.MapApp
import app.chat.routeplan.MapView2
import app.util3.AppUtils
import app.privacy.PrivacyGate
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import permission.catalog.PermissionDetails
import permission.catalog.UsageScenes
import privacy.permission.dialog.PermissionDescriptions
import privacy.permission.dialog.ResultCallback
import app.base.device.Registry
import com.google.android.cameraview.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import com.welbelix.supermancall.databinding.FragmentRoutePlanBinding
import com.ralsavex.base.page.BaseActivity
import com.ralsavex.uilib.common.ZZTextView
import com.ralsavex.uilib.image.ZZImageView
import com.ralsavex.zzrouter.annotation.Route
import com.ralsavex.zzrouter.annotation.RouteParam

/**
 * The four fields below are bound to the named route parameters. onCreate finishes the activity
 * when lat or lon is null, and creates presenter only when both are present.
 */
@Route(action = "jump", tradeLine = "im", pageType = "showLocation")
@RouteParam
@NBSInstrumented
class RoutePlanActivity : BaseActivity(), MapView2 {
    @RouteParam(name = "showLocationName")
    var title: String? = null
    @RouteParam(name = "showLocationAddress")
    var address: String? = null
    @RouteParam(name = "showLocationLat")
    var lat: Double? = null
    @RouteParam(name = "showLocationLon")
    var lon: Double? = null
    /**
     * The markers and the polyline are kept so later calls can replace, restyle or remove them.
     * Each stays null until the presenter first sets it.
     */
    private var currentPositionMarker: Marker? = null
    private var targetPositionMarker: Marker? = null
    private var currentPolyline: Polyline? = null
    lateinit var presenter: RoutePlanPresenter
    private lateinit var viewBinding: FragmentRoutePlanBinding

    /**
     * Wires the buttons and fills the text views from title and address, so it must run after
     * viewBinding is assigned in onCreate. presenter is used only inside the click lambdas, so it
     * can be created after this call.
     */
    private fun initOtherView() {
        viewBinding.zoomInButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            // presenter.goCurrentLocation runs only when the permission result is true; a denial
            // leaves the map unchanged.
            requestPermission {
                if (it) presenter.goCurrentLocation()
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        viewBinding.zoomOutButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            val context = applicationContext
            val packageManager = context.packageManager

            val mapAppList = mutableListOf<MapApp>()
            // The host app's own label is passed to each navigation helper when building its
            // entry.
            val appName = packageManager.getApplicationLabel(context.applicationInfo).toString()
            var hasTencentApp = false
            var hasBaiduApp = false
            var hasAmapApp = false
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means that external map app is installed.
            try {
                packageManager.getPackageInfo("com.autonavi.minimap", 0)
                hasAmapApp = true
            } catch (_: PackageManager.NameNotFoundException) {
            }
            // Entries are added in the order the packages are checked, so the list order follows
            // that check order.
            if (hasAmapApp) {
                mapAppList.add(MapApp("高德地图", OuterMapNavigateHelper.amapNavigation(appName)))
            }
            try {
                packageManager.getPackageInfo("com.tencent.map", 0)
                hasTencentApp = true
            } catch (_: PackageManager.NameNotFoundException) {
            }
            if (hasTencentApp) {
                mapAppList.add(MapApp("腾讯地图", OuterMapNavigateHelper.tencentMapNavigation(appName)))
            }
            try {
                packageManager.getPackageInfo("com.baidu.BaiduMap", 0)
                hasBaiduApp = true
            } catch (_: PackageManager.NameNotFoundException) {
            }
            if (hasBaiduApp) {
                mapAppList.add(MapApp("百度地图", OuterMapNavigateHelper.baiduMapNavigation(appName)))
            }

            // With no external map app installed, the route is planned in-app after permission is
            // granted. Otherwise the chooser gets the presenter's target and title, or a fixed
            // destination label when title is null.
            if (mapAppList.isEmpty()) {
                requestPermission {
                    if (it) presenter.provideRoutePlan()
                }
            } else {
                RoutePlanBottomSheetDialog().also { dialog ->
                    dialog.routeItems = mapAppList
                    dialog.location = presenter.target
                    dialog.address = title ?: "终点"
                }.show(supportFragmentManager, "RoutePlanBottomSheetDialog")
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        viewBinding.addressText.text = title
        // When AppUtils reports address as empty, the view is hidden rather than left showing
        // blank text.
        if (AppUtils.isEmpty(address)) {
            viewBinding.backButton.isVisible = false
        } else {
            viewBinding.backButton.isVisible = true
            viewBinding.backButton.text = address
        }
        // This button only closes the activity.
        viewBinding.locateButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    private fun initTencentMap() {
        // Any Exception during map setup is swallowed so onCreate continues. The settings after
        // the failing call are then skipped.
        try {
            // Hide the map view's second child once the map has been laid out
            viewBinding.mapView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewBinding.mapView.getChildAt(1)?.isVisible = false
                    // Removing the listener inside its own callback makes it run on the first
                    // layout pass only.
                    viewBinding.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // Returning false leaves marker clicks unconsumed by this listener.
            viewBinding.mapView.map.setOnMarkerClickListener { false }
            viewBinding.mapView.map.uiSettings.setScaleViewEnabled(false)
        } catch (_: Exception) {
        }
    }

    /**
     * Builds a one-permission request for the nearby usage scene and reports the user's answer to
     * callback as a Boolean through PermissionResultCallback. Callers put their action inside the
     * callback rather than after this call.
     */
    private fun requestPermission(callback: (Boolean) -> Unit) {
        val prompt = PermissionDescriptions.buildDescriptionWithUsage(PermissionDetails.COARSE_LOCATION.name, UsageScenes.NEARBY_SCENES.name, "申请权限的用途")
        PrivacyGate.enabled.run {
            val builder = PermissionRequestBuilder(null)
            builder.usageScene = UsageScenes.NEARBY_SCENES
            builder.addPermission(PermissionItem2("android.permission.ACCESS_FINE_LOCATION", prompt))
            PermissionChecker2.requestPermission(this@RoutePlanActivity, builder, PermissionResultCallback(callback))
        }
    }

    /**
     * Centres on latLng at zoom level 16. animated chooses between a smooth camera animation and
     * an immediate jump.
     */
    override fun moveMapCamera(latLng: LatLng, animated : Boolean) {
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16f)
        if (animated) {
            viewBinding.mapView.map.animateCamera(cameraUpdate)
        } else {
            viewBinding.mapView.map.moveCamera(cameraUpdate)
        }
    }

    /**
     * Views are looked up one by one, and missingId always holds the ID being checked at that
     * moment. That way the exception at the end names the first view that was not found. For
     * example, if every lookup before map_view succeeds and map_view returns null, missingId is
     * R.id.map_view when control falls through the nesting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        Registry.statusBarUtil.setImmersiveWindow(window, true)
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.fragment_route_plan, null, false)
        var missingId = R.id.back_button
        val btnBooked = rootView.findViewById<ZZTextView>(R.id.back_button)
        if (btnBooked != null) {
            missingId = R.id.back
            val btnOneKeyAccept = rootView.findViewById<ZZImageView>(R.id.back)
            if (btnOneKeyAccept != null) {
                missingId = R.id.bottom_layout
                val exactLocationLayout = rootView.findViewById<ConstraintLayout>(R.id.bottom_layout)
                if (exactLocationLayout != null) {
                    missingId = R.id.top_layout
                    val fuzzyLocationLayout = rootView.findViewById<ConstraintLayout>(R.id.top_layout)
                    if (fuzzyLocationLayout != null) {
                        missingId = R.id.map_view
                        val mapView = rootView.findViewById<MapView>(R.id.map_view)
                        if (mapView != null) {
                            missingId = R.id.zoom_in_button
                            val primaryImage = rootView.findViewById<ZZImageView>(R.id.zoom_in_button)
                            if (primaryImage != null) {
                                missingId = R.id.zoom_out_button
                                val secondaryImage = rootView.findViewById<ZZImageView>(R.id.zoom_out_button)
                                if (secondaryImage != null) {
                                    missingId = androidx.media.R.id.title
                                    val titleText = rootView.findViewById<ZZTextView>(androidx.media.R.id.title)
                                    if (titleText != null) {
                                        missingId = R.id.text_view8
                                        val priceText = rootView.findViewById<ZZTextView>(R.id.text_view8)
                                        if (priceText != null) {
                                            // The cast assumes the inflated root is a
                                            // ConstraintLayout and throws ClassCastException if it
                                            // is not.
                                            val rootLayout = rootView as ConstraintLayout
                                            viewBinding = FragmentRoutePlanBinding(
                                                rootLayout,
                                                btnBooked,
                                                btnOneKeyAccept,
                                                exactLocationLayout,
                                                fuzzyLocationLayout,
                                                mapView,
                                                primaryImage,
                                                secondaryImage,
                                                titleText,
                                                priceText,
                                            )
                                            // Copying into locals lets the null check smart-cast
                                            // to Double, which Kotlin does not allow on mutable
                                            // var properties.
                                            val lat = this.lat
                                            val lon = this.lon
                                            if (lat != null && lon != null) {
                                                // The content view, map and buttons are set up only
                                                // when a target exists. presenter is built last,
                                                // with the target LatLng.
                                                setContentView(rootLayout)
                                                initTencentMap()
                                                initOtherView()
                                                presenter = RoutePlanPresenter(this, LatLng(lat, lon))
                                                NBSAppInstrumentation.activityCreateEndIns()
                                                return
                                            }
                                            // Without coordinates the activity closes. viewBinding
                                            // is already assigned, so onDestroy's call on mapView
                                            // still has a view to act on, but presenter stays
                                            // uninitialized.
                                            finish()
                                            NBSAppInstrumentation.activityCreateEndIns()
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName turns missingId into its
        // resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: "
                + rootView.resources
                .getResourceName(missingId)
        )
    }

    /**
     * Every map-view forward below follows the activity's own callback, keeping the map view's
     * lifecycle in step with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewBinding.mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        viewBinding.mapView.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        viewBinding.mapView.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
        viewBinding.mapView.onStop()
    }

    /**
     * Switches both markers back to their unplanned icons and removes the route line. The markers
     * themselves stay on the map.
     */
    override fun removeRoutePlan() {
        currentPositionMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_current))
        targetPositionMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_target))
        currentPolyline?.remove()
    }

    /**
     * The previous current marker is removed first, so only one marker tracks the current
     * position. The anchor (0.53, 0.6) is a fraction of the icon's width and height.
     */
    override fun setCurrentMarker(latLng: LatLng) {
        currentPositionMarker?.remove()
        currentPositionMarker = viewBinding.mapView.map.addMarker(MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_current)).anchor(0.53f, 0.6f).draggable(false))
    }

    override fun setLoading(loading: Boolean) {
        setOnBusy(loading)
    }

    /**
     * Uses the same remove-then-add pattern as setCurrentMarker, but with the default anchor.
     */
    override fun setTargetMarker(latLng: LatLng) {
        targetPositionMarker?.remove()
        targetPositionMarker = viewBinding.mapView.map.addMarker(MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_target)).draggable(false))
    }

    /**
     * Switches both markers to their planned icons, fits the camera to the two endpoints with 100
     * pixels of padding, and draws polyline in a fixed color. Example: endpoints (39.90, 116.40)
     * and (39.95, 116.45) give bounds spanning 39.90 to 39.95 and 116.40 to 116.45, so both points
     * fall inside the padded view.
     */
    override fun showRoutePlan(
        current: LatLng,
        target: LatLng,
        polyline: List<LatLng>
    ) {
        viewBinding.mapView.map.also { map ->
            map.stopAnimation()

            currentPositionMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_current_planned))
            targetPositionMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_target_planned))
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(current).include(target).build(), 100))
            val polylineOptions = PolylineOptions().addAll(polyline).color(-9591554)
            // The line is stored so removeRoutePlan can remove it later.
            currentPolyline = map.addPolyline(polylineOptions)
        }
    }

    /**
     * Touch events pass through the gesture instrumentation first, and the superclass result is
     * returned unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * Adapts the permission library's ResultCallback to a Kotlin lambda. value is cast to Boolean,
     * so any non-Boolean result throws ClassCastException.
     */
    class PermissionResultCallback(private val callback: (Boolean) -> Unit) : ResultCallback<Any> {
        override fun onResult(value: Any) {
            callback.invoke(value as Boolean)
        }
    }
}
