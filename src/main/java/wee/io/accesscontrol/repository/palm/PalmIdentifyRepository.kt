/*
 * Sends one palm feature id to the recognition server and reports the verdict to an
 * IHttp.ClientListener. The shared instance's identify builds a JSON request, posts it inside
 * HttpService.startHttpReq and logs both sides to LogBook and Logcat. It then either fails with a
 * network or HTTP status code, or parses the body into a UserInfo, passing server error codes
 * through mapErrorCode.
 */
package wee.io.accesscontrol.repository.palm

import android.util.Log
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import java.util.UUID
import wee.digital.log.LogBook
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.dto.PalmIdentifyReq
import wee.io.accesscontrol.repository.dto.PalmIdentifyResp
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.httpService.HttpClient
import wee.io.accesscontrol.repository.http.httpService.HttpService
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.repository.utils.Data

/**
 * Palm Identify Repository.
 *
 * Sends the matched feature id to the palm-recognition server and
 * forwards the verdict to the listener:
 *   10 -> 11    missing response -> -1003    else the server code
 */
class PalmIdentifyRepository {
    companion object {
        /**
         * Created once on first access, and the synchronized lazy lets concurrent callers share
         * that one instance.
         */
        val ins: PalmIdentifyRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PalmIdentifyRepository()
        }
    }

    @JvmField
    val gson = Gson()

    /**
     * Defaults are evaluated on each call, so deviceId and url follow the current device info and
     * configured URL; onRaw receives the request and response text before the outcome is decided.
     */
    fun identify(
        featureId: Int,
        listener: IHttp.ClientListener<UserInfo>,
        deviceId: String = BaseData.deviceInfo.uid,
        apiKey: String = "",
        url: String = defaultUrl(),
        onRaw: ((String, String) -> Unit)? = null,
    ) {
        HttpService.ins.startHttpReq(listener) {
            val req = PalmIdentifyReq(
                logID = UUID.randomUUID().toString(),
                deviceID = deviceId,
                featuresID = featureId.toLong(),
                timeStamp = System.currentTimeMillis(),
            )
            val payload = gson.toJson(req)
            // Copies the default headers so that adding the API key never changes the shared map.
            val headers = HashMap(Data.HTTP_HEADER_DEFAULT)
            if (apiKey.isNotEmpty()) headers["X-Api-Key"] = apiKey
            Log.d("PalmIdentify", "POST $url $payload")
            val saveReqId = LogBook.saveRequest(url, "POST", payload)
            // A thrown exception is logged against the saved request id, then rethrown out of the
            // block.
            val (_, resp, result) = try {
                url
                    .httpPost()
                    .header(headers)
                    .body(payload)
                    .timeout(3000)
                    .responseString()
            } catch (e: Exception) {
                LogBook.saveResponse(saveReqId, e)
                throw e
            }
            val bodyStr = String(resp.data, Charsets.UTF_8)
            LogBook.saveResponse(
                saveReqId,
                resp.statusCode,
                resp.responseMessage,
                bodyStr,
                (result as? Result.Failure)?.error?.exception,
            )
            Log.d("PalmIdentify", "<- ${resp.statusCode} $bodyStr")
            onRaw?.invoke("POST $url\n$payload", "HTTP ${resp.statusCode}\n$bodyStr")
            // A failed 400 response is not returned here; its body is parsed below, so the
            // server's own code and message reach the listener.
            if (result is Result.Failure
                && resp.statusCode != 400
            ) {
                // A status of zero or below means no HTTP status arrived, which is reported as
                // -1001.
                if (resp.statusCode <= 0) {
                    listener.onFailed(-1001, result.error.message ?: "network error")
                } else {
                    listener.onFailed(
                        resp.statusCode, "HTTP ${resp.statusCode} ${resp.responseMessage}")
                }
                return@startHttpReq
            }
            // An empty body gives null, which reaches the listener as -1003 with "invalid
            // response".
            val parsed: PalmIdentifyResp? = gson.fromJson(bodyStr, PalmIdentifyResp::class.java)
            // Success needs code 0 and a non-empty biometricID; code 0 with an empty id reaches
            // onFailed with code 0, and avatar keeps its default.
            if (parsed?.code == 0 && !parsed.biometricID.isNullOrEmpty()) {
                listener.onSuccess(
                    UserInfo(
                        companyName = parsed.companyName,
                        biometricID = parsed.biometricID,
                        fullName = parsed.fullName,
                        time = parsed.time,
                        gender = parsed.gender ?: "",
                    ))
            } else {
                listener.onFailed(
                    mapErrorCode(parsed?.code), parsed?.message ?: "invalid response")
            }
        }
    }

    fun defaultUrl(): String =
        HttpClient.ins.getUrl(9)

    /** Map palm-server biz codes onto terminal error codes. */
    fun mapErrorCode(code: Int?): Int = when (code) {
        10 -> 11
        // For example, 30 stays 30, while a null code falls to the else branch.
        9, 30, 31 -> code!!
        else -> code ?: -1003
    }
}
