/*
 * Room database with one table of enroll timings, built lazily on first access to instance;
 * LogBook.setApp must have run by then, or the !! throws.
 */
package wee.digital.log.data

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import wee.digital.log.LogBook

@Dao
interface EnrollDao {
    /**
     * Newest rows first, because autoGenerate ids grow with each insert.
     */
    @Query("SELECT * FROM EnrollItem ORDER BY id DESC")
    fun all(): List<EnrollItem>

    @Insert
    fun insert(item: EnrollItem)

    @Query("DELETE FROM EnrollItem")
    fun clear()
}

/** The log book's own database: the identification timings. */
@Database(entities = [EnrollItem::class], version = 1, exportSchema = false)
abstract class LogDb : RoomDatabase() {

    abstract val enrollDao: EnrollDao

    companion object {
        /**
         * Built once, under a lock, on first access.
         */
        val instance: LogDb by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(LogBook.application!!, LogDb::class.java, "wee_log")
                .allowMainThreadQueries()
                .build()
        }
    }
}
