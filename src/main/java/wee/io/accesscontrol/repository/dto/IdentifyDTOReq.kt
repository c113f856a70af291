/*
 * Identify request body: a face image and optional points as strings, a session key sent under the
 * LogID key, and a timestamp that defaults to construction time in milliseconds.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName
import wee.io.accesscontrol.repository.utils.TimeUtil

data class IdentifyDTOReq(
        @SerializedName("Image")
        val face: String?,

        @SerializedName("Points")
        val points: String? = null,

        @SerializedName("LogID")
        val sessionKey: String?,

        @SerializedName("TimeStamp")
        val timeStamp: Long = TimeUtil.getCurrentTimeInMiliSecond()
)
