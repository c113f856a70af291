/*
 * Gson model of a reply holding a numeric Code and an optional Message.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class UpdateAccessImageDTOResp(
        @SerializedName("Code")
        var code: Int,
        @SerializedName("Message")
        var message: String? = ""
)
