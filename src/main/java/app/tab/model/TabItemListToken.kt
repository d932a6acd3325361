/*
 * Gson TypeToken that keeps the List<TabItemModel> element type despite erasure.
 */
package app.tab.model

import app.tab.model.item.TabItemModel
import com.google.gson.reflect.TypeToken

class TabItemListToken : TypeToken<List<TabItemModel>>()
