/*
 * Caches every user row in memory, loading it on first use of the object and reloading it after
 * each write unless isRefresh is false. Writes batched with isRefresh false need a final
 * updateListFullUser call to bring the cache back in line.
 */
package wee.io.accesscontrol.repository.room.user

import wee.digital.library.extension.copy
import wee.io.accesscontrol.repository.room.MyRoomDB

object UserRoom {

    val userDao by lazy { MyRoomDB.instance.getUserDao() }

    private var listFullUser = emptyList<UserDBO>()

    /**
     * This block must follow the listFullUser initializer, which would otherwise reset the loaded
     * list to empty.
     */
    init {
        updateListFullUser()
    }

    fun getListFullUser() = listFullUser.copy()

    fun updateListFullUser() {
        // A query failure leaves the cache empty instead of throwing.
        listFullUser = try {
            userDao.all() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun addUserInfo(userDBO: UserDBO?, isRefresh: Boolean = true) {
        if (userDBO == null) {
            return
        }
        userDao.insert(userDBO)
        if (isRefresh) {
            updateListFullUser()
        }
    }

    fun updateUserInfo(userDBO: UserDBO?, isRefresh: Boolean = true) {
        if (userDBO == null) {
            return
        }
        userDao.update(userDBO)
        if (isRefresh) {
            updateListFullUser()
        }
    }

    fun removeUserInfo(userDBO: UserDBO, isRefresh: Boolean) {
        userDao.delete(userDBO)
        if (isRefresh) {
            updateListFullUser()
        }
    }

    fun loadUserInfoById(id: String): UserDBO? {
        return userDao.loadSingle(id)
    }
}
