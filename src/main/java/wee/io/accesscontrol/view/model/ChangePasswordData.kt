/*
 * Holds the three password entries as nullable strings, compared by value.
 */
package wee.io.accesscontrol.view.model

data class ChangePasswordData(
    val currentPassword: String?,
    val newPassword: String?,
    val reTypeNewPassword: String?
)
