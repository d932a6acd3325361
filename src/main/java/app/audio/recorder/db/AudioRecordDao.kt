package app.audio.recorder.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AudioRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: AudioRecord)

    @Query("UPDATE AudioRecord SET endTime= :endTime WHERE fileName = :fileName")
    fun updateEndTime(endTime: String, fileName: String)

    @Query("UPDATE AudioRecord SET isDone= :isDone WHERE fileName = :fileName")
    fun updateIsDone(isDone: Int, fileName: String?)

    @Query("UPDATE AudioRecord SET ossPath= :ossPath WHERE fileName = :fileName")
    fun updateOssPath(ossPath: String, fileName: String)

    @Query("UPDATE AudioRecord SET retryTimes= :retryTimes WHERE fileName = :fileName")
    fun updateRetryTimes(retryTimes: Int, fileName: String?)

    @Query("select * from AudioRecord where isDone=:isDone")
    fun selectByIsDone(isDone: Int): List<AudioRecord>

    @Query("select * from AudioRecord where orderNo=:orderNo")
    fun selectByOrderNo(orderNo: String): List<AudioRecord>
}
