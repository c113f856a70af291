/*
 * Holds a response's numeric code, message text and optional raw JSON body.
 */
package wee.io.accesscontrol.repository.http.model

data class HttpResult(var code: Int, var message: String, var jsonDataResp: String?)
