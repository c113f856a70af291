package wee.io.accesscontrol.testing

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import wee.io.accesscontrol.repository.http.base.IHttp

/** A "face" for the camera stand-ins: a striped patch (stripes across or along) on a light background. */
fun face(across: Boolean, width: Int = 320, height: Int = 240): BufferedImage {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color(235, 235, 235)
    g.fillRect(0, 0, width, height)
    val (x, y, w, h) = listOf(width * 3 / 10, height * 3 / 20, width * 2 / 5, height * 7 / 10)
    for (i in 0 until 11) {
        g.color = if (i % 2 == 0) Color(30, 20, 10) else Color(190, 150, 130)
        if (across) g.fillRect(x, y + h * i / 11, w, h / 11 + 1) else g.fillRect(x + w * i / 11, y, w / 11 + 1, h)
    }
    g.dispose()
    return image
}

fun BufferedImage.argb(): IntArray = getRGB(0, 0, width, height, null, 0, width)

fun BufferedImage.jpeg(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(this, "jpg", it) }.toByteArray()

/** Waits for one answer of a repository call. */
class Answer<T> : IHttp.ClientListener<T> {
    private val latch = CountDownLatch(1)
    var data: Any? = null
    var code: Int? = null

    override fun onSuccess() = latch.countDown()

    override fun onSuccess(data: T) {
        this.data = data
        latch.countDown()
    }

    override fun onFailed(code: Int, message: String) {
        this.code = code
        latch.countDown()
    }

    fun await(): Answer<T> = apply { check(latch.await(10, TimeUnit.SECONDS)) { "no answer" } }
}
