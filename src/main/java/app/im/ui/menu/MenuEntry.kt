/*
 * Menu item with text, icon and a suspending content fetch returning Result.
 */
package app.im.ui.menu

import android.graphics.drawable.Drawable
import app.chat.message.model.BaseState

interface MenuEntry {
    val text: String
    val icon: Drawable

    suspend fun fetchContent(): Result<BaseState>
}
