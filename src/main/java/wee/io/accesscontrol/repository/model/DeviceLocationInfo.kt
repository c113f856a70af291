/*
 * Gson-mapped location pair using the same keys as DeviceInfo; both fields are nullable and
 * default to empty.
 */
package wee.io.accesscontrol.repository.model

import com.google.gson.annotations.SerializedName

data class DeviceLocationInfo(
    @SerializedName(value = "LocationID") var locationID: String? = "",
    @SerializedName(value = "LocationName") var locationName: String? = ""
)
