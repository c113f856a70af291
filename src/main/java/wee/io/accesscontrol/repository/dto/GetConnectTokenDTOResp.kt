/*
 * Connect-token response read by Gson: an integer status code and nullable message, plus the token
 * and a location id and name.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

class GetConnectTokenDTOResp(
        @SerializedName("Code")
        var code:Int,

        @SerializedName("Message")
        var message: String?,

        @SerializedName("Token")
        val token: String,

        @SerializedName("LocationID")
        val locationID: String,

        @SerializedName("LocationName")
        val locationName: String
)
