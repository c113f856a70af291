/*
 * Exercises the user and failed check-in tables through UserRoom and the DAO under Robolectric;
 * each check filters by the test's own ids, so rows left by other tests do not change the outcome.
 */
package wee.io.accesscontrol.repository.room

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wee.io.accesscontrol.repository.room.check_in_failed.RecheckInDBO
import wee.io.accesscontrol.repository.room.user.UserDBO
import wee.io.accesscontrol.repository.room.user.UserRoom

@RunWith(RobolectricTestRunner::class)
class RoomTest {

    @Test
    fun usersAreAddedUpdatedListedAndRemoved() {
        UserRoom.addUserInfo(UserDBO(biometricId = "u1", fullName = "Ann", vector = "[1, 2]"))
        UserRoom.updateUserInfo(UserDBO(biometricId = "u1", fullName = "Ann B", vector = "[1, 2]"))
        // The update replaces the u1 row rather than adding one, so exactly one name is listed for
        // u1.
        assertEquals(listOf("Ann B"), UserRoom.getListFullUser().filter { it.biometricId == "u1" }.map { it.fullName })
        assertEquals("Ann B", UserRoom.loadUserInfoById("u1")?.fullName)

        // Only the id is filled in, and that is enough for the removal checked below.
        UserRoom.removeUserInfo(UserDBO(biometricId = "u1"), true)
        assertTrue(UserRoom.getListFullUser().none { it.biometricId == "u1" })
    }

    @Test
    fun offlineCheckInsAreKeptUntilDeleted() {
        val dao = MyRoomDB.instance.getReCheckInDAO()
        val row = RecheckInDBO("s1", "u2", "Bob", "", 42L, "{}")
        dao.insert(row)
        assertEquals(listOf(row), dao.getListCheckin().filter { it.session == "s1" })
        dao.delete(row)
        assertTrue(dao.getListCheckin().none { it.session == "s1" })
    }
}
