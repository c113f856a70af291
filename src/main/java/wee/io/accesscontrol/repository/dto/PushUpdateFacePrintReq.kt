/*
 * Gson request body that pushes an updated face template for a biometric ID.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName
import java.util.UUID
import wee.io.accesscontrol.repository.utils.TimeUtil

/**
 * The facePrint property is sent under the Template3D key; LogID gets a fresh random UUID and
 * TimeStamp reads TimeUtil each time an instance is built.
 */
data class PushUpdateFacePrintReq(
    @SerializedName("LogID") var logId: String = UUID.randomUUID().toString(),
    @SerializedName("BiometricID") var biometricID: String = "",
    @SerializedName("Template3D") var facePrint: String = "",
    @SerializedName("TimeStamp") val timeStamp: Long = TimeUtil.getCurrentTimeInMiliSecond()
)
