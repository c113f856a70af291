/*
 * Gson reply carrying app release details under the same JSON keys as SoftwareVersionDTOReq; each
 * field defaults to an empty string, but a JSON null still arrives as null.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class SoftwareVersionDTOResp(
    @SerializedName("versionCode") var verCode: String? = "",
    @SerializedName("versionName") var verName: String? = "",
    @SerializedName("appName") var appName: String? = "",
    @SerializedName("url") var url: String? = "",
    @SerializedName("description") var description: String? = "",
    @SerializedName("icon") var icon: String? = "",
    @SerializedName("id") var id: String? = "",
    @SerializedName("updateTime") var updateTime: String? = ""
)
