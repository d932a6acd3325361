package app.audio.recorder.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A table of the app's database that nothing reads or writes yet. */
@Entity
data class UserAction(
    @PrimaryKey(autoGenerate = true)
    @JvmField
    var id: Int = 0
)
