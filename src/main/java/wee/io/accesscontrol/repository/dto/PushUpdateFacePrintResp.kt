/*
 * Gson-mapped reply holding a code and message, both defaulting to empty strings.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class PushUpdateFacePrintResp(
    @SerializedName("Code")
    var code: String? = "",
    @SerializedName("Message")
    var message: String? = ""
)
