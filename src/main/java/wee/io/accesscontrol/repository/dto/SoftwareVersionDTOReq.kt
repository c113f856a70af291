/*
 * Gson request body describing an app release, where the JSON keys versionCode and versionName map
 * to verCode and verName; it can also be built directly from a SoftwareVersionInfo.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

import wee.io.accesscontrol.repository.model.SoftwareVersionInfo

data class SoftwareVersionDTOReq(
    @SerializedName("versionCode") var verCode: String? = "",
    @SerializedName("versionName") var verName: String? = "",
    @SerializedName("appName") var appName: String? = "",
    @SerializedName("url") var url: String? = "",
    @SerializedName("description") var description: String? = "",
    @SerializedName("icon") var icon: String? = "",
    @SerializedName("id") var id: String? = "",
    @SerializedName("updateTime") var updateTime: String? = ""
) {
    /**
     * Arguments pass positionally in primary-constructor order, so URL fills url and appIcon fills
     * icon; reordering either list would silently swap values.
     */
    constructor(dataReq: SoftwareVersionInfo) : this(
        dataReq.versionCode,
        dataReq.versionName,
        dataReq.appName,
        dataReq.URL,
        dataReq.description,
        dataReq.appIcon,
        dataReq.id,
        dataReq.updateTime
    )
}
