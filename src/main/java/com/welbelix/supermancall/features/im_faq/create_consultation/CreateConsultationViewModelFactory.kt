/*
 * Supplies the route data and pass-through entries to CreateConsultationViewModel when a
 * ViewModelProvider requests it.
 */
package com.welbelix.supermancall.features.im_faq.create_consultation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welbelix.supermancall.features.im_faq.RouteData

class CreateConsultationViewModelFactory(
    private val routeData: RouteData,
    private val passThroughData: List<CreateConsultationFragment.PassThroughData>?
): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(CreateConsultationViewModel::class.java)) {
            return CreateConsultationViewModel(
                routeData = routeData,
                passThroughData = passThroughData
            ) as T
        }

        // Any class that CreateConsultationViewModel cannot be assigned to is rejected, so this
        // factory serves only that view model.
        throw IllegalArgumentException(
            "${modelClass.canonicalName},类型不支持"
        )
    }
}
