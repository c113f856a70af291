/*
 * Gson response body for an offline access call, holding a code and a message that default to
 * empty but may be null.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class OfflineAccessResp(
    @SerializedName("Code") var code: String? = "",
    @SerializedName("Message")  var message: String? = ""
)
