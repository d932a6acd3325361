/*
 * Maps each placeholder layout state to its look. The factory builds the default loading, error,
 * failure and empty entries, each with a raw resource and, apart from loading, a subtitle.
 */
package app.placeholder

import app.base.device.DeviceResources
import app.base.device.Registry
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout.State
import com.ralsavex.uilib.zzplaceholder.R
import kotlin.jvm.JvmOverloads

class PlaceHolderConfig2(val stateModels: Map<State, PlaceHolderStateModel>) {

    companion object {

        @JvmOverloads
        fun create(contentEmptyText: String? = null): PlaceHolderConfig2 {
            // LinkedHashMap keeps the insertion order LOADING, ERROR, FAILURE, EMPTY for anyone
            // iterating stateModels.
            val map: MutableMap<State, PlaceHolderStateModel> = LinkedHashMap()
            map[State.LOADING] = PlaceHolderStateModel(
                imageRes = R.raw.loading_placeholder
            )

            // The cast to DeviceResources throws ClassCastException if the provider is another
            // type.
            val resources = Registry.contextProvider
            map[State.ERROR] = PlaceHolderStateModel(
                imageRes = R.raw.network_not_available,
                subtitle = (resources as DeviceResources).getString(R.string.zz_place_holder_error_data)
            )

            map[State.FAILURE] = PlaceHolderStateModel(
                imageRes = R.raw.data_empty,
                subtitle = (resources as DeviceResources).getString(R.string.zz_place_holder_empty_data)
            )

            // Only EMPTY takes caller text, so with the default null it has no subtitle.
            map[State.EMPTY] = PlaceHolderStateModel(
                imageRes = R.raw.content_empty,
                subtitle = contentEmptyText
            )
            return PlaceHolderConfig2(map)
        }
    }
}
