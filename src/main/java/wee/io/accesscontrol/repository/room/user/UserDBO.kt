/*
 * Defines the User table row and converts it to and from UserInfo and the server sync template. A
 * locally built row stamps updateUnix in epoch seconds and leaves serverUpdateUnix at 0. A synced
 * row copies the server's updateUnix into both fields.
 */
package wee.io.accesscontrol.repository.room.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.intel.realsenseid.api.ExtractedFaceprints
import wee.io.accesscontrol.repository.dto.UserSyncTemplate3D
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.view.utils.convertString

@Entity(tableName = "User")
class UserDBO (

    @PrimaryKey
    val biometricId: String = "",
    val companyName: String = "",
    val fullName: String = "",
    val avatar: String = "",
    val time: Long = 0,
    val gender: String = "",
    val userEnroll: String? = "",
    val vector: String? = null,
    val updateUnix: Long = 0, // local

    @ColumnInfo(name = "server_update_unix")
    var serverUpdateUnix: Long = 0 // server

)

/**
 * Only profile fields carry over; the vector, enrollment and update timestamps are dropped.
 */
fun UserDBO.toUserInfo(): UserInfo {
    return UserInfo(
        companyName = companyName,
        biometricID = biometricId,
        fullName = fullName,
        avatar = avatar,
        time = time,
        gender = gender
    )
}

/**
 * Returns null when no faceprint is given. For example, 1700000000123 ms becomes an updateUnix of
 * 1700000000 seconds.
 */
fun UserInfo.toUserDbo(
    facePrint: ExtractedFaceprints?,
): UserDBO? {
    return facePrint?.let {
        UserDBO(
            biometricId = biometricID.orEmpty(),
            companyName = companyName.orEmpty(),
            fullName = fullName.orEmpty(),
            avatar = avatar.orEmpty(),
            time = time ?: 0,
            gender = gender,
            vector = it.data.featuresVector.convertString(),
            updateUnix = System.currentTimeMillis() / 1000
        )
    }
}

/**
 * A null template gives null. The time field is set in milliseconds, unlike updateUnix, and both
 * update fields start equal to the server value.
 */
fun UserSyncTemplate3D?.toUserDbo(): UserDBO? {
    return this?.let {
        UserDBO(
            biometricId = it.biometricID.orEmpty(),
            companyName = it.companyName.orEmpty(),
            fullName = it.fullName.orEmpty(),
            avatar = it.avatar.orEmpty(),
            time = System.currentTimeMillis(),
            gender = it.gender,
            vector = it.facePrint,
            updateUnix = it.updateUnix,
            serverUpdateUnix = it.updateUnix
        )
    }
}
