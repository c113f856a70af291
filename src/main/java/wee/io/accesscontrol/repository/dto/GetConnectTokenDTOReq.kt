/*
 * Connect-token request by UID, whose timestamp defaults to the current milliseconds when built.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName
import wee.io.accesscontrol.repository.utils.TimeUtil

class GetConnectTokenDTOReq(
        @SerializedName("UID")
        val uid: String?,

        @SerializedName("TimeStamp")
        val timeStamp:Long = TimeUtil.getCurrentTimeInMiliSecond()
)
