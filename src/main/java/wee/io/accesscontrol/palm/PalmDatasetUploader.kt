/*
 * Turns a collected palm sample into PNG image parts plus a JSON metadata part and sends them in
 * one multipart request, off the caller's thread. upload only queues the work, so uploads run one
 * at a time in submission order, and failures go to the log instead of the caller. doUpload
 * encodes each image, merges the extras into a copy of the metadata, and builds the request. It
 * then sends two reports through onApi, one before the call and one when it finishes, and both
 * carry the same random id so a listener can pair them.
 */
package wee.io.accesscontrol.palm

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Uploads collected palm samples to the dataset collection server as multipart/form-data:
 *   POST {host}/api/v1/users/{userId}/features/{featureId}/samples
 * Parts: `rgb`, `ir` — PNG images; `metadata` — JSON object.
 * Uploads on a single background thread; requests/responses are reported via onApi.
 */
class PalmDatasetUploader(private val onApi: (Bundle) -> Unit) {
    companion object {
        private val PNG = "image/png".toMediaType()
    }

    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "Palm-Dataset") }
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Returns at once. Any exception from doUpload, including network failures rethrown there,
     * ends up in the log, so the executor thread stays alive for later uploads.
     */
    fun upload(sample: PalmDatasetSample, userId: String, extra: Bundle) {
        executor.execute {
            try {
                doUpload(sample, userId, extra)
            } catch (e: Exception) {
                Log.e("PalmDataset", "upload error", e)
            }
        }
    }

    private fun doUpload(sample: PalmDatasetSample, userId: String, extra: Bundle) {
        val rgbPng = sample.rgbData?.let { encodeRgb(it, sample.rgbWidth, sample.rgbHeight) }
        val irPng = sample.irData?.let { encodeGray(it, sample.irWidth, sample.irHeight) }
        // An image is dropped when its data is null or too short for its dimensions. If neither
        // image is left, nothing is sent and onApi is never called.
        if (rgbPng == null && irPng == null) return

        // Merge the extras into a copy of the metadata template before sending.
        val metadata = JSONObject(sample.metadata.toString())
        // Extras overwrite template keys of the same name. Because the copy is parsed from a
        // string, the sample's own metadata stays unchanged, so the same sample can be uploaded
        // again with other extras.
        for (key in extra.keySet()) metadata.put(key, extra.get(key))

        val url = "https://samples.example/save_palm/api/v1/users/${encode(userId)}" +
                "/features/${sample.featureId}/samples"

        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        rgbPng?.let { body.addFormDataPart("rgb", "rgb.png", it.toRequestBody(PNG)) }
        irPng?.let { body.addFormDataPart("ir", "ir.png", it.toRequestBody(PNG)) }
        body.addFormDataPart("metadata", metadata.toString())

        val req = Request.Builder().url(url).post(body.build())
        val apiKey = ""
        if (apiKey.isNotEmpty()) req.header("x-api-key", apiKey)
        val request = req.build()
        val id = UUID.randomUUID().toString()

        onApi(Bundle().apply {
            putString("id", id)
            putLong("time", System.currentTimeMillis())
            putString("url", url)
            putString("request", "rgb ${rgbPng?.size ?: 0}B ir ${irPng?.size ?: 0}B metadata $metadata")
        })
        try {
            // execute blocks this worker thread until the server answers or a timeout fires; use
            // closes the response afterwards.
            client.newCall(request).execute().use { res ->
                val resBody = res.body?.string() ?: ""
                Log.i("PalmDataset", "<- ${res.code} $resBody")
                onApi(Bundle().apply {
                    putString("id", id)
                    putLong("time", System.currentTimeMillis())
                    putBoolean("finished", true)
                    putInt("code", res.code)
                    putString("response", resBody)
                    // Responses outside the 2xx range still count as finished and include their
                    // body; only the error key marks them as failed.
                    if (!res.isSuccessful) putString("error", "HTTP ${res.code}")
                })
            }
        } catch (e: Exception) {
            onApi(Bundle().apply {
                putString("id", id)
                putLong("time", System.currentTimeMillis())
                putBoolean("finished", true)
                // Code -1 marks a failure with no HTTP response, such as a timeout. The exception
                // is rethrown afterwards so upload logs it as well.
                putInt("code", -1)
                putString("error", e.toString())
            })
            throw e
        }
    }

    /**
     * URLEncoder uses form encoding, which turns spaces into "+". Swapping these for %20 fits a
     * path segment, and a literal plus in the input is already encoded as %2B, so it is not
     * affected.
     */
    private fun encode(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    /** RGB888 (3 bytes/pixel, R-G-B order) -> PNG. */
    private fun encodeRgb(data: ByteArray, w: Int, h: Int): ByteArray? {
        // For example, 640x480 needs at least 921600 bytes; any trailing bytes beyond that are
        // ignored.
        if (w <= 0 || h <= 0 || data.size < w * h * 3) return null
        // Packs each pixel as opaque ARGB, so bytes 0x12, 0x34, 0x56 become 0xFF123456. The "and
        // 0xFF" step undoes the sign extension of Kotlin's signed bytes.
        val pixels = IntArray(w * h) { i ->
            0xFF000000.toInt() or
                ((data[i * 3].toInt() and 0xFF) shl 16) or
                ((data[i * 3 + 1].toInt() and 0xFF) shl 8) or
                (data[i * 3 + 2].toInt() and 0xFF)
        }
        return toPng(pixels, w, h)
    }

    /** 8-bit grayscale -> PNG. */
    private fun encodeGray(data: ByteArray, w: Int, h: Int): ByteArray? {
        if (w <= 0 || h <= 0 || data.size < w * h) return null
        val pixels = IntArray(w * h) { i ->
            val g = data[i].toInt() and 0xFF
            // The gray value is copied into all three channels, so a byte of 0x80 gives
            // 0xFF808080.
            0xFF000000.toInt() or (g shl 16) or (g shl 8) or g
        }
        return toPng(pixels, w, h)
    }

    private fun toPng(pixels: IntArray, w: Int, h: Int): ByteArray {
        val bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        // The bitmap is recycled right after compression because only the PNG bytes are returned.
        bmp.recycle()
        return out.toByteArray()
    }
}
