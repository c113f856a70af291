/*
 * Gson reply for a 3D template sync, holding a status code, a message and a list of
 * UserSyncTemplate3D entries.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class SyncTemplate3DResp(
    @SerializedName("Code")
    var code: String? = "",
    @SerializedName("Message")
    var message: String? = "",
    @SerializedName("Result")
    var result: ArrayList<UserSyncTemplate3D>? = ArrayList()
)
