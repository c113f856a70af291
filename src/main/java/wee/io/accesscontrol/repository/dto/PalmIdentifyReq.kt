/*
 * Gson request body for palm identification; no field has a default, so every value must be passed
 * in.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class PalmIdentifyReq(
    @SerializedName("LogID") var logID: String,
    @SerializedName("DeviceID") var deviceID: String,
    @SerializedName("FeaturesID") var featuresID: Long,
    @SerializedName("TimeStamp") var timeStamp: Long
)
