@file:JvmName("UserDBOKt")

package wee.io.accesscontrol.repository.room.user

import com.intel.realsenseid.api.ExtractedFaceprints
import wee.io.accesscontrol.repository.dto.UserSyncTemplate3D
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.view.utils.convertString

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
 * Null without a faceprint, so no row is built lacking a vector. updateUnix is in seconds:
 * 1700000000123 ms gives 1700000000.
 */
fun UserInfo.toUserDbo(
    facePrint: ExtractedFaceprints?,
): UserDBO? {
    return facePrint?.let {
        UserDBO(
            biometricId = this@toUserDbo.biometricID.orEmpty(),
            companyName = this@toUserDbo.companyName.orEmpty(),
            fullName = this@toUserDbo.fullName.orEmpty(),
            avatar = this@toUserDbo.avatar.orEmpty(),
            time = this@toUserDbo.time ?: 0,
            gender = this@toUserDbo.gender,
            vector = it.data.featuresVector.convertString(),
            updateUnix = System.currentTimeMillis() / 1000
        )
    }
}

/**
 * time is the local save moment in milliseconds, while both update stamps copy the server's
 * updateUnix so the row starts in sync.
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
