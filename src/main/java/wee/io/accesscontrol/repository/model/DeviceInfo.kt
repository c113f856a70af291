/*
 * Device record that Gson maps to capitalized JSON keys through SerializedName. It is filled in
 * stages: the secondary constructor takes name, model and type from ConnectDeviceInfo and
 * Base64-encodes the private key, update copies identity and public key from the connect response,
 * and updateLocation sets the location.
 */
package wee.io.accesscontrol.repository.model

import com.google.gson.annotations.SerializedName

import wee.io.accesscontrol.repository.base.BaseSecurity
import wee.io.accesscontrol.repository.dto.ConnectDeviceDTOResp

class DeviceInfo(
    @SerializedName(value = "UID") var uid: String = "",
    @SerializedName(value = "Name") var name: String = "",
    @SerializedName(value = "Model") var model: String = "",
    @SerializedName(value = "DeviceType") var deviceType: String = "",
    @SerializedName(value = "CompanyName") var companyName: String = "",
    @SerializedName(value = "CompanyID") var companyID: String = "",
    @SerializedName(value = "PriKey") var priKey: String? = "",
    @SerializedName(value = "PubKey") var pubKey: String = "",
    @SerializedName(value = "LocationID") var locationID: String? = "",
    @SerializedName(value = "LocationName") var locationName: String? = ""
) {
    companion object {
        const val GATE_IN_TYPE = "GI"
        const val GATE_OUT_TYPE = "GO"
    }

    /**
     * Leaves uid, company fields, public key and location empty until update and updateLocation
     * run.
     */
    constructor(connectDeviceReq: ConnectDeviceInfo, priKey: ByteArray) : this(
        "",
        connectDeviceReq.name,
        connectDeviceReq.model,
        connectDeviceReq.deviceType,
        "",
        "",
        BaseSecurity.ins.base64Encode(priKey),
        "",
        "",
        ""
    )

    /**
     * Overwrites only uid, company and public key; name, model, type, private key and location are
     * kept.
     */
    fun update(connectDeviceResp: ConnectDeviceDTOResp) {
        uid = connectDeviceResp.uid
        companyID = connectDeviceResp.companyID
        companyName = connectDeviceResp.companyName
        pubKey = connectDeviceResp.pubKey
    }

    fun updateLocation(locationID: String?, locationName: String?) {
        this.locationID = locationID
        this.locationName = locationName
    }
}
