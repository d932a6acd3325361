package com.welbelix.supermancall.features.updateaddress

import android.os.Looper
import app.common.model.Wrapper
import app.viewmodel.CountyViewModel
import app.viewmodel.LiveDataResultCallback
import com.welbelix.supermancall.data.repository.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Address update (job 6): the picker's lists, loaded the way AddressDialogNew loads them, level by level. */
@RunWith(RobolectricTestRunner::class)
class AddressPickerAreasTest {

    @Suppress("UNCHECKED_CAST")
    private fun areasUnder(parentId: String): Wrapper<List<County>> {
        val holder = CountyViewModel().countiesFirst
        DataRepository.instance.getCitiesByParentId(parentId, LiveDataResultCallback(holder) as Wrapper.Callback2<List<County>>)
        val end = System.currentTimeMillis() + 20_000
        while (holder.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return holder.value!!
    }

    @Test
    fun provincesThenTheChosenProvincesCitiesThenTheCitysCounties() {
        val provinces = areasUnder("0")
        assertTrue(provinces.params.value, provinces.params.enabled)
        assertEquals(listOf("北京市", "上海市", "广东省"), provinces.value.map { it.zzAreaName })

        val cities = areasUnder(provinces.value.first { it.zzAreaName == "广东省" }.zzAreaId!!)
        assertEquals(listOf("广州市", "深圳市"), cities.value.map { it.zzAreaName })

        val counties = areasUnder(cities.value.first { it.zzAreaName == "深圳市" }.zzAreaId!!)
        assertEquals(listOf("南山区"), counties.value.map { it.zzAreaName })
    }
}
