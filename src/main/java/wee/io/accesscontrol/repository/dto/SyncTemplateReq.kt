/*
 * Stamp for a template sync request; each new instance gets its own random UUID log ID and the
 * current time in milliseconds.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

import java.util.UUID

import wee.io.accesscontrol.repository.utils.TimeUtil

data class SyncTemplateReq(
    @SerializedName("LogID")
    var logId: String = UUID.randomUUID().toString(),
    @SerializedName("TimeStamp")
    val timeStamp: Long = TimeUtil.getCurrentTimeInMiliSecond()
)
