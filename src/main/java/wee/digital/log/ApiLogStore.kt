/*
 * Keeps a bounded, synchronized log of API calls: start records a request and returns its id,
 * finish fills in that entry's response, and snapshot hands out copies.
 */
package wee.digital.log

import org.json.JSONArray
import org.json.JSONObject
import wee.digital.log.data.LogItem

/** In-memory api request/response store; last [capacity] entries (oldest evicted). */
class ApiLogStore(private val capacity: Int = 200) {

    private val entries = ArrayDeque<LogItem>()

    @Synchronized
    fun start(url: String, method: String, body: String, sentAt: Long): String {
        // Masks values of key, token, api_key and access_token query parameters, in any case, up
        // to the next & or #.
        val safeUrl = url.replace(Regex("(?i)([?&](?:key|token|api_key|access_token)=)[^&#]*"), "$1[REDACTED]")
        val entry = LogItem(request = safeUrl, method = method, sentRequestTime = sentAt, requestBody = format(body))
        // Drops oldest entries first, so with capacity 200 the 201st start evicts the first one.
        while (entries.size >= capacity) entries.removeFirst()
        entries.addLast(entry)
        return entry.id
    }

    @Synchronized
    fun finish(id: String, code: Int, message: String?, body: String?, error: Throwable?, receivedAt: Long = System.currentTimeMillis()) {
        // Ids already evicted or cleared are ignored.
        val entry = entries.firstOrNull { it.id == id } ?: return
        entry.code = code
        entry.message = message
        entry.responseBody = body?.let { format(it) }
        entry.throwable = error
        entry.receivedResponseTime = receivedAt
    }

    @Synchronized
    fun snapshot(): List<LogItem> = entries.map { it.copy() }

    @Synchronized
    fun clear() = entries.clear()

    /** Pretty-prints JSON bodies and truncates anything longer than 32768 chars. */
    fun format(body: String): String {
        if (body.length > 32_768) return body.take(32_768) + "\n[truncated]"
        val out = try {
            val trimmed = body.trimStart()
            when {
                trimmed.startsWith("{") -> JSONObject(body).toString(2)
                trimmed.startsWith("[") -> JSONArray(body).toString(2)
                else -> body
            }
        } catch (e: Exception) {
            // Malformed JSON is kept as given.
            body
        }
        // Indentation can push a parsed body past the limit, so length is checked again.
        return if (out.length > 32_768) out.take(32_768) + "\n[truncated]" else out
    }
}
