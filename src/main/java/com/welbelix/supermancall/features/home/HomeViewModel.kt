/*
 * Holds the home screen's tab list as a state flow, seeded at construction from the in-memory copy
 * or else a JSON string in persistent storage, then replaced by loadTabs with entries fetched from
 * the entry list API. A non-empty mapped result is published and, when it differs from the
 * companion copy, written to both caches so later instances start from it.
 */
package com.welbelix.supermancall.features.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tab.model.TabItemListToken
import app.tab.api.EntryListApi
import app.tab.model.item.TabItemModel
import im.common.HttpApiBuilder
import app.util.common.ToastUtil
import app.util3.AppUtils.parseColorOrNull
import com.welbelix.supermancall.common.extention.await
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    val tabsState: MutableStateFlow<List<TabItemModel>>

    init {
        // 初始化，先取缓存渲染，后替换为接口更新
        val cachedTabsValue = cachedTabs ?: ToastUtil.mmkv().getString("HOME_TAB_ITEM_LIST_CACHE_KEY", null)?.run {
            val type = TabItemListToken().type
            // A corrupt or mismatched stored string yields null here, so the flow starts empty
            // instead of failing construction.
            try {
                ToastUtil.json().fromJson<List<TabItemModel>>(this, type)
            } catch (e: Exception) {
                null
            }
        }
        val initValue = cachedTabsValue ?: emptyList()
        tabsState = MutableStateFlow(initValue)
    }

    private val apiService by lazy<EntryListApi> { HttpApiBuilder.retrofit.create(EntryListApi::class.java) }

    fun loadTabs() {
        // 起个协程 异步执行
        viewModelScope.launch {
            val entryListData = apiService.getEntryList().await()
            entryListData?.entryList?.mapNotNull {
                // Entries missing any of type, path or text are dropped.
                if (it.entryType.isNullOrEmpty() || it.path.isNullOrEmpty() || it.text.isNullOrEmpty()) return@mapNotNull null
                // A badge is set only when info is non-empty and not "0": "5" gives one, while "0"
                // or null gives none.
                TabItemModel(
                    id = it.entryType,
                    url = it.path,
                    title = it.text,
                    badge = it.info?.takeIf { it.isNotEmpty() && it != "0" }?.let { "" },
                    activeTextColorInt = parseColorOrNull(it.activeTextColor),
                    inactiveTextColorInt = parseColorOrNull(it.textColor),
                    activeIconUrl = it.activeIcon,
                    inactiveIconUrl = it.icon
                )
            }?.takeIf { it.isNotEmpty() }?.let {
                // A null response or an empty mapped list never reaches this point, so the current
                // tabs stay as they are.
                tabsState.value = it
                // Storage is rewritten only on change, and always after a cold start, when
                // cachedTabs is null.
                if (cachedTabs != it) {
                    ToastUtil.mmkv().putString("HOME_TAB_ITEM_LIST_CACHE_KEY", ToastUtil.json().toJson(it))
                    cachedTabs = it
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every HomeViewModel in the process, so a new instance reuses the last loaded
         * list without reading storage.
         */
        var cachedTabs: List<TabItemModel>? = null
    }
}
