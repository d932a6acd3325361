package com.welbelix.supermancall.core

import kotlinx.coroutines.flow.FlowCollector
import app.location.LocInfo
import app.lego.client.DefaultLegoClientHolder
import app.lego.client.LegoInitializer

object LegoLocationCollector : FlowCollector<LocInfo?> {
    override suspend fun emit(value: LocInfo?) {
        // A null location sends null lat and lng to both holders.
        val lat = value?.lat
        val lng = value?.lng
        LegoInitializer.instance.setLocation(lat, lng)
        DefaultLegoClientHolder.instance.setLocation(lat, lng)
    }
}
