/*
 * Room type converter that stores a MsgStatus as its name string.
 */
package chat.message.storage

import androidx.room.TypeConverter
import com.ralsavex.im.sdk.uikit.temp.MsgStatus

class MsgStatusConverter {
    @TypeConverter
    fun convert(msgStatus: MsgStatus): String {
        return msgStatus.name
    }
}
