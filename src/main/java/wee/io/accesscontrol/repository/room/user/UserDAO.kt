/*
 * Queries the User table for all rows or for one row by biometric id, plus the shared write
 * operations.
 */
package wee.io.accesscontrol.repository.room.user

import androidx.room.Dao
import androidx.room.Query
import wee.io.accesscontrol.repository.room.BaseDAO

@Dao
interface UserDAO : BaseDAO<UserDBO> {

    @Query("SELECT * FROM User")
    fun all(): List<UserDBO>

    @Query("SELECT * FROM User WHERE biometricId = :id")
    fun loadSingle(id: String): UserDBO

}
