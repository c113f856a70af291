/*
 * Encodes a bitmap as a full-quality JPEG after copying it to RGB_565; null input or a thrown
 * exception yields a one-byte array.
 */
package wee.digital.library.extension

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

fun Bitmap?.toBytes(): ByteArray {
    if (this == null) return ByteArray(1)
    return kotlin.runCatching {
        val stream = ByteArrayOutputStream()
        copy(Bitmap.Config.RGB_565, true)
            ?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return@runCatching stream.toByteArray()
            .also { stream.close() }
    }.getOrDefault(ByteArray(1))
}
