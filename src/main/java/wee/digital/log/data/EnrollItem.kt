/*
 * One Room row of timings for an identification; the two intervals are computed from them on each
 * read.
 */
package wee.digital.log.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The timings of one identification: detected, request sent, response received (epoch ms). */
@Entity
class EnrollItem {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var detectedTime: Long = 0
    var requestedTime: Long = 0
    var responseTime: Long = 0
    var name: String = ""
    var requestContentLength: Int = 0

    /**
     * Example: detectedTime 1000 and requestedTime 1250 give 250 ms.
     */
    val detectInterval: Long get() = requestedTime - detectedTime

    val responseInterval: Long get() = responseTime - requestedTime

    companion object {
        val now: Long get() = System.currentTimeMillis()
    }
}
