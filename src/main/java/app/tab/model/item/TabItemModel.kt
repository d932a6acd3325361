/*
 * Gson model for one bottom tab, mapped by explicit SerializedName keys, with selected and
 * unselected styling held separately.
 */
package app.tab.model.item

import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName

/**
 * Gson can build this without calling the constructor, so non-null fields such as id may still
 * hold null when the JSON lacks them. The color fields are packed ARGB ints and are null when
 * unset.
 */
data class TabItemModel(
    /**
     * 标识ID
     */
    @SerializedName("id")
    val id: String,                                           //标识ID
    /**
     * 跳转路由
     */
    @SerializedName("url")
    val url: String,                                          //跳转路由
    /**
     * Tab标题
     */
    @SerializedName("title")
    val title: String,                                       //Tab标题
    /**
     * 角标
     */
    @SerializedName("badge")
    val badge: String?,                                       //角标
    @SerializedName("activeTextColorInt")
    @ColorInt
    val activeTextColorInt: Int?,                             //选中文字颜色

    @SerializedName("inactiveTextColorInt")
    @ColorInt
    val inactiveTextColorInt: Int?,                           //未选中文字颜色

    @SerializedName("activeIconUrl")
    val activeIconUrl: String?,                               //选中图标地址

    @SerializedName("inactiveIconUrl")
    val inactiveIconUrl: String?                              //未选中图标地址
) {
    init {
        id == "message"
    }
}
