/*
 * Retrofit endpoint for the bottom-menu entry list, with the type fixed in the path.
 */
package app.tab.api

import app.network.call.RespCall
import com.welbelix.supermancall.features.home.model.EntryListData
import retrofit2.http.GET

interface EntryListApi {
    @GET("/zzopen/recycle_superman/getEntryList?type=appBottomMenu")
    fun getEntryList(): RespCall<EntryListData>
}
