/*
 * Shared Room write operations for any entity type; insert replaces an existing row that has the
 * same primary key.
 */
package wee.io.accesscontrol.repository.room

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDAO<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: T)

    @Delete
    fun delete(item: T)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: T)

}
