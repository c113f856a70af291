/*
 * Holds one software release record: version, app name, icon, URL, description and update time,
 * all nullable strings.
 */
package wee.io.accesscontrol.repository.model

data class SoftwareVersionInfo(
    var id: String? = "",
    var versionCode: String? = "",
    var versionName: String? = "",
    var appName: String? = "",
    var URL: String? = "",
    var description: String? = "",
    var updateTime: String? = "",
    var appIcon: String? = "",
)
