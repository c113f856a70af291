/*
 * Failed check-in row keyed by session, biometric id and time together; inserting the same three
 * values replaces the row.
 */
package wee.io.accesscontrol.repository.room.check_in_failed

import androidx.room.Entity

@Entity(primaryKeys = ["session", "biometricId", "time"])
data class RecheckInDBO(

    val session: String,
    val biometricId: String,
    val userName: String,
    val avatar: String,
    val time: Long,
    val checkInRequest: String?

)
