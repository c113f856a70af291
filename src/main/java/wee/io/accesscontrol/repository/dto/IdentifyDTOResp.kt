/*
 * Identify response whose code is a string, unlike the integer codes of the connect responses.
 * Every field except gender is nullable with an empty or zero default, so gender must be passed
 * when building it in Kotlin.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName
import wee.io.accesscontrol.repository.model.UserInfo

data class IdentifyDTOResp(
        @SerializedName("Code")
        var code: String? = "",
        @SerializedName("Message")
        var message: String? = "",

        @SerializedName("CompanyName")
        var companyName: String? = "",
        @SerializedName("BiometricID")
        var biometricID: String? = "",
        @SerializedName("FullName")
        var fullName: String? = "",
        @SerializedName("Avatar")
        var avatar: String? = "",
        @SerializedName("Time")
        var time: Long? = 0,
        @SerializedName("Gender")
        var gender:String
) {

        /**
         * Computed on each read: builds a new UserInfo from the person fields only, leaving out
         * code and message, in the order company, biometric id, full name, avatar, time, gender.
         */
        val userInfo: UserInfo
                get() = UserInfo(
                        companyName,
                        biometricID,
                        fullName,
                        avatar,
                        time,
                        gender
                )
}
