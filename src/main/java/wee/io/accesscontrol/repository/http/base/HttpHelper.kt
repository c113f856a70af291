/*
 * Sends JSON POST and plain GET requests through Fuel on the calling thread, logs each request and
 * response to LogBook, and turns every outcome into an HttpResult. That result holds either the
 * HTTP status or a negative internal code. Signed posts carry an RSA signature made with a device
 * private key that is decrypted once and cached. Their responses must carry a weeio-signature
 * header that verifies against the device public key. The listener overloads build HttpData, run
 * the request, then pass the result to resultProcessing, which calls onCompleted or onFailed.
 */
package wee.io.accesscontrol.repository.http.base

import android.util.Log
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import crypto.Crypto
import wee.digital.log.LogBook
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.BaseSecurity
import wee.io.accesscontrol.repository.http.model.HttpData
import wee.io.accesscontrol.repository.http.model.HttpResult
import wee.io.accesscontrol.repository.utils.Data
import wee.io.accesscontrol.repository.utils.isNetworkError

class HttpHelper {
    /**
     * Decrypted signing key, null until the first signed post fills it, then reused for every
     * later signed post on this instance.
     */
    var privateKey: ByteArray? = null

    companion object {
        /**
         * Created once, under a lock, on first access; constructing HttpHelper directly still
         * works and gives an instance with its own key cache.
         */
        val instance: HttpHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HttpHelper() }
        var gSon: Gson = Gson()
    }

    /**
     * These overloads wait for the reply and then report through the listener on the same thread.
     */
    fun httpPost(regUrl: String, dataReq: Any, httpPostType: Int, httpListener: IHttp.Listener) {
        resultProcessing(httpPost(HttpData(true, regUrl, dataReq, httpPostType, httpListener)), httpListener)
    }

    /**
     * Adds the given string as a pointdata header, but only on signed posts; with post type 1 it
     * is not sent.
     */
    fun httpPost(regUrl: String, header: String, dataReq: Any, httpPostType: Int, httpListener: IHttp.Listener) {
        resultProcessing(httpPost(HttpData(true, regUrl, dataReq, httpPostType, httpListener), header), httpListener)
    }

    /**
     * GET sends no body and no signature, and its response is never checked for one.
     */
    fun httpGet(regUrl: String, httpListener: IHttp.Listener) {
        resultProcessing(httpGet(HttpData(false, regUrl, null, 0, httpListener)), httpListener)
    }

    fun httpPost(httpData: HttpData, header: String? = null): HttpResult {
        // The same JSON string is signed and sent as the body, so the signature covers exactly the
        // bytes the server receives.
        val jsonDataReq = gSon.toJson(httpData.dataReq)
        val requestId = LogBook.saveRequest(httpData.regUrl, "POST", jsonDataReq)
        return try {

            // Post type 1 sends the default headers without a signature and skips response verification
            val headerMap: Map<String, String> =
                    if (httpData.httpPostType == 1) {
                        Data.HTTP_HEADER_DEFAULT
                    } else {
                        // A missing device private key makes the !! throw, and the catch below
                        // turns that into an error result.
                        if (privateKey == null) {
                            privateKey = BaseSecurity.ins.decryptSecurityKey(BaseData.deviceInfo.priKey!!)
                        }
                        val weeIOSignatureData = Crypto.rsaSignMessage(jsonDataReq.toByteArray(), privateKey)
                        if (header == null) {
                            mapOf("weeio-signature" to weeIOSignatureData,
                                    "weeio-uid" to BaseData.deviceInfo.uid
                            )
                        } else {
                            mapOf("weeio-signature" to weeIOSignatureData,
                                    "weeio-uid" to BaseData.deviceInfo.uid,
                                    "pointdata" to header
                            )
                        }
                    }
            val data = httpData.regUrl.httpPost()
            // responseString() without a handler waits for the reply; the 3000 ms timeout is set
            // for posts only, while GET keeps Fuel's default.
            val (_, resp, result) = data.header(headerMap).body(jsonDataReq).timeout(3000).responseString()
            // Response signature checking is on for every post type except 1.
            processResultData(requestId, httpData.httpPostType != 1, resp, result)
        } catch (ex: Exception) {
            // Any exception here, including one raised while building headers or signing, is
            // logged under the same request id and mapped by onRequestError.
            LogBook.saveResponse(requestId, ex)
            onRequestError(-1005, ex)
        }
    }

    fun httpGet(httpData: HttpData): HttpResult {
        val requestId = LogBook.saveRequest(httpData.regUrl, "GET")
        return try {
            val (_, response, result) = httpData.regUrl.httpGet().responseString()
            processResultData(requestId, false, response, result)
        } catch (ex: Exception) {
            LogBook.saveResponse(requestId, ex)
            onRequestError(-1005, ex)
        }
    }

    /**
     * Only 200 and 400 reach onCompleted; every other status and every negative internal code goes
     * to onFailed.
     */
    fun resultProcessing(result: HttpResult, httpListener: IHttp.Listener) {
        try {
            Log.e("resultProcessing",result.toString())
            when (result.code) {
                200, 400 -> {
                    httpListener.onCompleted(result)
                }
                else -> {
                    httpListener.onFailed(result)
                }
            }
        } catch (e: Exception) {
            // If the listener itself throws, onFailed gets the exception's cause, and a null cause
            // yields code -1002.
            httpListener.onFailed(onRequestError(-1005, e.cause))
        }
    }

    /**
     * Maps a throwable to a result with no data. No throwable gives -1002 and a network error
     * gives -1001; otherwise statusCode is kept, e.g. -1005 for a local exception or 500 for a
     * server failure.
     */
    fun onRequestError(statusCode: Int, throwable: Throwable?): HttpResult {
        val messageHttp: String = (throwable?.message ?: throwable?.localizedMessage) ?: "unknown error"
        val nt = when (throwable) {
            null -> -1002
            else -> {
                if (throwable.isNetworkError()) -1001
                else statusCode
            }
        }

        return HttpResult(nt, messageHttp, null)
    }

    fun onRequestSuccess(isCheckHeaderData: Boolean, response: Response, result: Result<String, FuelError>): HttpResult {
        // If parsing throws, the -1005 error result is returned.
        var httpResult: HttpResult = HttpResult(0, "", null)

        try {
            httpResult = processRespData(isCheckHeaderData, response, result)
        } catch (e: Exception) {
            httpResult = onRequestError(-1005, e)
        }
        return httpResult
    }

    /**
     * Logs the response first. A 400 is then handled like a success so its body reaches the
     * caller; any other failure keeps its status, e.g. 404 stays 404 unless the exception counts
     * as a network error.
     */
    fun processResultData(requestId: String, isCheckHeaderData: Boolean, resp: Response, result: Result<String, FuelError>):
            HttpResult = when (result) {
        is Result.Failure -> {
            LogBook.saveResponse(requestId, resp.statusCode, resp.responseMessage, String(resp.data), result.error.exception)
            if (resp.statusCode == 400) {
                onRequestSuccess(isCheckHeaderData, resp, result)
            } else {
                onRequestError(resp.statusCode, result.error.exception)
            }
        }
        is Result.Success -> {
            LogBook.saveResponse(requestId, resp.statusCode, resp.responseMessage, String(resp.data))
            onRequestSuccess(isCheckHeaderData, resp, result)
        }
    }

    /**
     * Only 200 and 400 are examined; any other status passes through with null data. For example,
     * 200 with a bad signature gives -1004 and 200 with an empty body gives -1003. A 400 reads the
     * raw bytes as text, because a Fuel failure result holds no value.
     */
    fun processRespData(isCheckHeaderData: Boolean, resp: Response, result: Result<String, FuelError>): HttpResult {
        var code = resp.statusCode
        val message: String = resp.responseMessage
        var dataResp: String? = null
        when (code) {
            200, 400 -> {
                var checkHeaderDataResult = 0
                if (isCheckHeaderData) {
                    checkHeaderDataResult = checkHeaderData(resp)
                }
                // A non-zero check result replaces the status code and leaves data null.
                if (checkHeaderDataResult == 0) {
                    dataResp = result.component1()
                    if (code == 400) dataResp = String(resp.data)
                    if (dataResp.isNullOrEmpty()) code = -1003
                } else code = checkHeaderDataResult

            }
        }
        return HttpResult(code, message, dataResp)
    }

    /**
     * Returns 0 when the response bytes verify against the weeio-signature header. It returns
     * -1004 when that header is absent or verification throws, and -1005 when the header value or
     * the public key cannot be read.
     */
    fun checkHeaderData(resp: Response): Int {
        val respData: ByteArray = resp.data
        val headerResp = resp.headers
        val header = headerResp["weeio-signature"]
        var result = 0
        if (header.isEmpty()) result = -1004
        else {
            val signData: String
            val publicKey: ByteArray
            try {
                // Only the first value of the header is used.
                signData = header.toList()[0]
                publicKey = BaseSecurity.ins.decryptSecurityKey(BaseData.deviceInfo.pubKey)
            } catch (e: Exception) {
                return -1005
            }
            try {
                Crypto.rsaVerifySignature(signData, respData, publicKey)
            } catch (e: Exception) {
                result = -1004
            }
        }
        return result
    }
}
