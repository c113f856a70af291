/*
 * Gson model for one user record, mapping the server's capitalised JSON keys to Kotlin properties.
 * Gender has no default and must always be passed when constructing; the other fields default to
 * an empty string or 0L.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

data class UserSyncTemplate3D(
        @SerializedName("BiometricID")
        var biometricID: String? = "",
        @SerializedName("FullName")
        var fullName: String? = "",
        @SerializedName("CompanyName")
        var companyName: String? = "",
        @SerializedName("Avatar")
        var avatar: String? = "",
        @SerializedName("Gender")
        var gender: String,
        @SerializedName("Template3D")
        var facePrint: String = "",
        @SerializedName("ExpirationDate")
        var expDate: String = "",
        @SerializedName("UpdateUnix")
        var updateUnix: Long = 0L
)
