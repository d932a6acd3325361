package com.welbelix.supermancall.core

import kotlinx.coroutines.flow.FlowCollector
import app.location.LocationInfo
import app.lego.client.DefaultLegoClientHolder
import app.lego.client.LegoInitializer

object LegoLocationCollector : FlowCollector<LocationInfo?> {
    override suspend fun emit(value: LocationInfo?) {
        // A null location sends null lat and lng to both clients.
        val lat = value?.lat
        val lng = value?.lng
        LegoInitializer.instance.setLocation(lat, lng)
        DefaultLegoClientHolder.instance.setLocation(lat, lng)
    }
}
