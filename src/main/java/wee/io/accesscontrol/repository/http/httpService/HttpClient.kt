/*
 * Maps numeric service codes to endpoint URLs on the backend picked in the device settings, hands
 * requests to HttpHelper, and turns JSON replies back into typed response objects. post and get
 * resolve the URL from the code, then pass the body and listener on unchanged. processJsonDataResp
 * is called later with the raw reply and an action code that picks the Gson target type. The base
 * URL is read from SettingData on every call, so switching server takes effect on the next
 * request. One shared instance is exposed through the companion object.
 */
package wee.io.accesscontrol.repository.http.httpService

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.dto.ConnectDeviceDTOResp
import wee.io.accesscontrol.repository.dto.GetConnectTokenDTOResp
import wee.io.accesscontrol.repository.dto.IdentifyDTOResp
import wee.io.accesscontrol.repository.dto.OfflineAccessResp
import wee.io.accesscontrol.repository.dto.PushUpdateFacePrintResp
import wee.io.accesscontrol.repository.dto.SoftwareVersionDTOResp
import wee.io.accesscontrol.repository.dto.SyncTemplate3DResp
import wee.io.accesscontrol.repository.dto.UpdateAccessImageDTOResp
import wee.io.accesscontrol.repository.http.base.HttpHelper
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.model.DeviceSettings

class HttpClient {

    /**
     * The major method for post data to Http server
     * @param httpServiceCode Specify the service code i.e. 1: connect device, 2: get connect token,...
     * @param dataReq The request data (eg: Json)
     * @param httpPostType The type of HttpPost
     * @param httpListener The listener receiving the result of the request
     */
    fun post(httpServiceCode: Int, dataReq: Any, httpPostType: Int, httpListener: IHttp.Listener)
    {
        val url: String = getUrlByCode(httpServiceCode)
        HttpHelper.instance.httpPost(url, dataReq, httpPostType, httpListener)
    }

    /**
     * Same as the other post, but also passes a header string to HttpHelper; the URL comes from
     * the same code table.
     */
    fun post(httpServiceCode: Int, header: String, dataReq: Any, httpPostType: Int, httpListener: IHttp.Listener)
    {
        val url: String = getUrlByCode(httpServiceCode)
        HttpHelper.instance.httpPost(url, header, dataReq, httpPostType, httpListener)
    }

    /**
     * Uses the second URL table, where only code 5 has a path; any other code fetches the bare
     * base URL.
     */
    fun get(httpServiceCode: Int, httpListener: IHttp.Listener)
    {
        val url: String = getUrlByCodeV2(httpServiceCode)
        HttpHelper.instance.httpGet(url, httpListener)
    }

    /**
     * code 0 means the reply parsed; -1005 means Gson threw, with message holding the exception
     * text and resp left null.
     */
    data class ProcessJsonDataRespResult(val code: Int, val message: String, val resp: Any?)
    /**
     * Action codes line up with service codes, and codes 1 to 8 each select a response type; any
     * other code leaves resp null while code stays 0.
     */
    fun processJsonDataResp(jsonDataResp: String, actionCode: Int): ProcessJsonDataRespResult {
        var code = 0
        var message = ""
        var dataResult: Any? = null

        try {
            val gSon = Gson()

            when (actionCode) {
                1 -> {
                    dataResult = gSon.fromJson(jsonDataResp, ConnectDeviceDTOResp::class.java)
                }

                2 -> {
                    dataResult = gSon.fromJson(jsonDataResp, GetConnectTokenDTOResp::class.java)
                }

                3 -> {
                    dataResult = gSon.fromJson(jsonDataResp, IdentifyDTOResp::class.java)
                }

                4 -> dataResult = gSon.fromJson(jsonDataResp, UpdateAccessImageDTOResp::class.java)

                5 -> {
                    // A TypeToken is needed because this reply is a JSON array and a plain class
                    // literal would lose the element type to erasure; the result is an ArrayList
                    // of SoftwareVersionDTOResp.
                    val softwareListType = object : TypeToken<ArrayList<SoftwareVersionDTOResp>>() {}.type
                    dataResult = gSon.fromJson(jsonDataResp, softwareListType)
                }

                6 -> dataResult = gSon.fromJson(jsonDataResp, OfflineAccessResp::class.java)

                7 -> dataResult = gSon.fromJson(jsonDataResp, PushUpdateFacePrintResp::class.java)

                8 -> dataResult = gSon.fromJson(jsonDataResp, SyncTemplate3DResp::class.java)
            }
        }
        catch (e: Exception) {
            code = -1005
            message = e.message.toString()
        }

        return ProcessJsonDataRespResult(code, message, dataResult)
    }

    /**
     * Plain alias of getUrlByCode.
     */
    fun getUrl(code: Int): String {
        return getUrlByCode(code)
    }

    fun getUrlByCode(code: Int): String {
        //Pick the base URL by the selected backend server, or the custom one
        val serviceUrl: String //The base URL for all of the commands
        // Dev and QC use fixed bases; any other selection uses the URL stored in
        // selectedBackendURL.
        when(SettingData.deviceSettings.selectedBackendServer) {
            DeviceSettings.SELECTED_DEV -> serviceUrl = "https://io-dev.service.example/v1"
            DeviceSettings.SELECTED_QC -> serviceUrl = "https://io.service.example/v1"
            else -> serviceUrl = SettingData.deviceSettings.selectedBackendURL
        }

        // For example, code 3 with dev selected gives the dev base plus "/pos/identifyUser".
        // Unknown codes, including 5, give an empty path, so the base URL alone is returned.
        val strPath = when (code) {
            1 -> "/pos/connectDevice"
            2 -> "/pos/getConnectToken"
            3 -> "/pos/identifyUser"
            4 -> "/pos/updateAccessImageID"
            6 -> "/pos/pushOfflineAccess"
            7 -> "/pos/updateTemplate3D"
            8 -> "/pos/syncTemplate3D"
            9 -> "/palm/identify"
            else -> ""
        }

        return serviceUrl + strPath
    }

    fun getUrlByCodeV2(code: Int): String {
        val serviceUrl: String
        // Dev and QC share one fixed base here; other selections fall back to selectedBackendURL
        // as in getUrlByCode.
        when(SettingData.deviceSettings.selectedBackendServer) {
            DeviceSettings.SELECTED_DEV,
            DeviceSettings.SELECTED_QC -> serviceUrl = "https://app.partner.example:81/io/"
            else -> serviceUrl = SettingData.deviceSettings.selectedBackendURL
        }

        val strPath = when (code) {
            5 -> "/wee_io.json"
            else -> ""
        }

        return serviceUrl + strPath
    }



    companion object {
        /**
         * Built on first access; the synchronized lazy ensures that concurrent first calls still
         * create only one instance.
         */
        val ins: HttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpClient()
        }
    }
}
