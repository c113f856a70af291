/*
 * Gson response body for palm identification, carrying a result code, a message and the matched
 * person's details.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent JSON keys leave Code at -1, Time at 0 and the strings
 * empty, while present nulls are accepted.
 */
data class PalmIdentifyResp(
    @SerializedName("Code") var code: Int = -1,
    @SerializedName("Message") var message: String? = "",
    @SerializedName("BiometricID") var biometricID: String? = "",
    @SerializedName("FullName") var fullName: String? = "",
    @SerializedName("CompanyName") var companyName: String? = "",
    @SerializedName("Gender") var gender: String? = "",
    @SerializedName("ExpirationDate") var expirationDate: String? = "",
    @SerializedName("Time") var time : Long = 0
)
