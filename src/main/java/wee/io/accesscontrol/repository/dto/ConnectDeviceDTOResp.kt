/*
 * Device-connect response keyed by capitalised JSON names; uid, the company fields and the public
 * key default to empty strings when the object is built without them.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class ConnectDeviceDTOResp(
        @SerializedName("Code")
        var code: Int,

        @SerializedName("Message")
        var message: String,

        @SerializedName("UID")
        var uid: String = "",

        @SerializedName("CompanyName")
        var companyName: String = "",

        @SerializedName("CompanyID")
        var companyID: String = "",

        @SerializedName("Pubkey")
        var pubKey: String = ""
)
