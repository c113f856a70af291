/*
 * Holds one identified person; every field but gender is nullable with a default.
 */
package wee.io.accesscontrol.repository.model

data class UserInfo(
    var companyName: String? = "",
    var biometricID: String? = "",
    var fullName: String? = "",
    var avatar: String? = "",
    var time: Long? = 0,
    var gender: String,
)
