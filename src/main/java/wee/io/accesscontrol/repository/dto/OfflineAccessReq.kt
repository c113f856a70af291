/*
 * Gson request body for an offline access record, with its JSON keys set by SerializedName.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName
import java.util.UUID
import wee.io.accesscontrol.repository.utils.TimeUtil

/**
 * Each instance built without those arguments gets a fresh random UUID as LogID and reads TimeUtil
 * for AccessAt and TimeStamp when it is constructed.
 */
data class OfflineAccessReq(
    @SerializedName("LogID") var logId: String = UUID.randomUUID().toString(),
    @SerializedName("Image") var image: String = "",
    @SerializedName("BiometricID") var biometricID: String = "",
    @SerializedName("Type") var type: String = "T-3D",
    @SerializedName("AccessType") var accessType: String = "RJ",
    @SerializedName("AccessAt") var accessAt: String = TimeUtil.getTimeUTC(),
    @SerializedName("TimeStamp") val timeStamp: Long = TimeUtil.getCurrentTimeInMiliSecond()
)
