/*
 * Pairs longitude first, then latitude, with a mutable title.
 */
package com.welbelix.supermancall.data.bean

data class MyLngLat(val lng: Double, val lat: Double, var title: String = "")
