/*
 * Mutable device details, all defaulting to empty strings, consumed by DeviceInfo's secondary
 * constructor.
 */
package wee.io.accesscontrol.repository.model

data class ConnectDeviceInfo(
    var name: String = "",
    var model: String = "",
    var deviceType: String = "",
    var qrCode: String = "",
)
