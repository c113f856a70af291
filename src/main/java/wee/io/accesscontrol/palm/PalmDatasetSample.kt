package wee.io.accesscontrol.palm

import org.json.JSONObject

/**
 * A collected palm training sample. `rgbData`: RGB888, 3 bytes/pixel, R-G-B.
 * `irData`: raw 8-bit grayscale.
 */
class PalmDatasetSample(
    val featureId: Int,
    val rgbData: ByteArray?, val rgbWidth: Int, val rgbHeight: Int,
    val irData: ByteArray?, val irWidth: Int, val irHeight: Int,
    /** Metadata template, merged with the upload extras before sending. */
    val metadata: JSONObject
)
