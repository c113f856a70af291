/*
 * Builds the Gson request body for connecting a device, mapping each property to its capitalised
 * JSON key. The secondary constructor copies name, model and device type from a ConnectDeviceInfo,
 * takes the public key on its own and derives the session id from the QR code.
 */
package wee.io.accesscontrol.repository.dto

import com.google.gson.annotations.SerializedName
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo

data class ConnectDeviceDTOReq(

        @field:SerializedName("Name")
        var name: String? = "",

        @field:SerializedName("Model")
        var model: String? = "",

        @field:SerializedName("DeviceType")
        var deviceType: String? = "",

        @field:SerializedName("PublicKey")
        var pubKey: String?,

        @field:SerializedName("SessionID")
        var sessionID: String? = ""
) {
    /**
     * Needs a non-null qrCode; a null one throws before the object is created.
     */
    constructor(dataReq: ConnectDeviceInfo, pubKey: String) : this(

            name = dataReq.name,
            model = dataReq.model,
            deviceType = dataReq.deviceType,
            pubKey = pubKey,
            sessionID = getSessionID(dataReq.qrCode!!)
    )

    companion object {
        // The session id is the second "_"-separated part of the QR code.
        private fun getSessionID(qrCode: String): String {
            // For "a_b_c" this gives "b"; a code with no "_" splits into one element, so index 1
            // throws.
            return qrCode.split("_")[1]
        }
    }
}
