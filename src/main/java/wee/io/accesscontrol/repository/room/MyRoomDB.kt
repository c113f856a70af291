/*
 * Builds one app-wide Room database named "wee_io" at schema version 5, holding the user and
 * failed check-in tables. The lazy instance creates it once, on first access, under a lock.
 * Migrations are registered for 2→3 and 3→4. Any upgrade without a registered path, such as 4→5,
 * drops and recreates the tables and loses their data.
 */
package wee.io.accesscontrol.repository.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import wee.io.accesscontrol.app.App
import wee.io.accesscontrol.repository.room.check_in_failed.ReCheckInDAO
import wee.io.accesscontrol.repository.room.check_in_failed.RecheckInDBO
import wee.io.accesscontrol.repository.room.user.UserDAO
import wee.io.accesscontrol.repository.room.user.UserDBO

@Database(entities = [UserDBO::class, RecheckInDBO::class], version = 5, exportSchema = true)
abstract class MyRoomDB : RoomDatabase() {

    companion object {
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `UserVein`")
            }
        }
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The new column is NOT NULL DEFAULT 0 so that existing rows stay valid, and the
                // next statement seeds it from the local updateUnix.
                db.execSQL("ALTER TABLE `User` ADD COLUMN `server_update_unix` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("UPDATE `User` SET `server_update_unix` = `updateUnix`")
            }
        }

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            initDatabase()
        }

        fun initDatabase(): MyRoomDB {
            // Allowing main-thread queries lets DAO calls run on the UI thread without Room
            // throwing.
            return Room.databaseBuilder(App.instance, MyRoomDB::class.java, "wee_io")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_2_3, MIGRATION_3_4).fallbackToDestructiveMigration().build()
        }
    }

    abstract fun getReCheckInDAO(): ReCheckInDAO

    abstract fun getUserDao(): UserDAO

}
