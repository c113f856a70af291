/*
 * Reads every stored failed check-in row; inserts, updates and deletes come from the shared base
 * DAO.
 */
package wee.io.accesscontrol.repository.room.check_in_failed

import androidx.room.Dao
import androidx.room.Query
import wee.io.accesscontrol.repository.room.BaseDAO

@Dao
interface ReCheckInDAO : BaseDAO<RecheckInDBO> {

    @Query("SELECT * FROM RecheckInDBO")
    fun getListCheckin(): List<RecheckInDBO>

}
