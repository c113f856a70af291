/*
 * Request body that uploads an access image; the sessionKey property is sent under the LogID key,
 * and the timestamp defaults to the creation time in milliseconds.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

import wee.io.accesscontrol.repository.utils.TimeUtil

data class UpdateAccessImageDTOReq(
    @SerializedName("Image")
    val face: String?,
    @SerializedName("LogID")
    val sessionKey: String?,
    @SerializedName("TimeStamp")
    val timeStamp: Long = TimeUtil.getCurrentTimeInMiliSecond()
)
