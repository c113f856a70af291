package wee.digital.log.data

import java.util.UUID

/** One api call: the request as sent and, once finished, its response or error. */
data class LogItem(
    val id: String = UUID.randomUUID().toString(),
    val request: String,
    val method: String,
    val sentRequestTime: Long,
    val requestBody: String?,
    var code: Int = 0,
    var message: String? = null,
    var responseBody: String? = null,
    var throwable: Throwable? = null,
    var receivedResponseTime: Long = 0,
)
