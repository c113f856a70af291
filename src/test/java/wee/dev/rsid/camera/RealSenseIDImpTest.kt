/*
 * Runs the camera singleton under Robolectric with test helpers: startHost prepares the host
 * before each test, cameraSees sets the image the camera returns, and attachUsb and detachUsb plug
 * the device in and out by vendor and product id. The tests wait with idleUntil on LiveData or
 * listener state rather than for fixed times. They cover start and stop on attach and detach,
 * repeatable face capture through FaceDetectJob, the intensity equalizer, and QR decoding through
 * QRCodeProcessingMLkit.
 */
package wee.dev.rsid.camera

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import com.google.mlkit.vision.face.Face
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wee.dev.rsid.camera.job.FaceDetectJob
import wee.dev.rsid.camera.interfaces.FaceJobListener
import wee.io.accesscontrol.base.QRCodeProcessingListener
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.cameraSees
import wee.io.accesscontrol.testing.detachUsb
import wee.io.accesscontrol.testing.face
import wee.io.accesscontrol.testing.idleUntil
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.view.ui.control.QRCodeProcessingMLkit

@RunWith(RobolectricTestRunner::class)
class RealSenseIDImpTest {
    private val camera = RealSenseIDImp.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun host() = startHost()

    private val owner = object : LifecycleOwner {
        // The owner is held at RESUMED, so LiveData observers registered with it are active at
        // once.
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun theCameraStartsWhenAttachedAndStopsWhenDetached() {
        cameraSees(face(across = true))
        var preview: Bitmap? = null
        // Null values are skipped, so preview keeps the last real frame.
        RealSenseIDImp.imagesPreviewLiveData.observe(owner) { if (it != null) preview = it }
        val device = attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        // Both conditions are awaited together: the status must be STARTED and at least one frame
        // must have arrived.
        idleUntil { RealSenseIDImp.statusLiveData.value == RealSenseIDImp.StatusDevice.STARTED && preview != null }
        assertEquals(320, preview!!.width)

        detachUsb(device)
        idleUntil { RealSenseIDImp.statusLiveData.value == RealSenseIDImp.StatusDevice.DISCONNECTED }
    }

    /** Runs a FaceDetectJob on what the camera sees; the faceprint it captures, or null. */
    private fun capture(seconds: Long): ShortArray? {
        var captured: FaceDetectJob.SnapshotData? = null
        val job = FaceDetectJob(owner, camera, object : FaceJobListener {
            override fun onHasFace() {}
            override fun onNoFace() {}
            override fun onRecordMessage(message: String?, coverImage: Bitmap?) {}
            override fun onTrackingFace(face: Face?, isInSQMRange: Boolean) {}
            override fun onPortraitCaptured(data: FaceDetectJob.SnapshotData) { captured = data }
            override fun onPreview(bitmap: Bitmap?) {}
        })
        job.startView()
        job.startDetect()
        // If idleUntil throws, the exception is caught here, so the job is always released and the
        // caller gets null when nothing was captured.
        runCatching { idleUntil(seconds) { captured != null } }
        job.release()
        // Each safe call yields null when the snapshot or any part of it is missing.
        return captured?.facePrints?.data?.featuresVector
    }

    @Test
    fun aFaceGivesTheSameFaceprintEachTimeAndNoFaceGivesNone() {
        cameraSees(face(across = true))
        val device = attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        idleUntil { RealSenseIDImp.statusLiveData.value == RealSenseIDImp.StatusDevice.STARTED }

        // A faceprint must hold 257 values, and a second capture of the same image must equal it
        // element by element.
        val first = capture(10)!!
        assertEquals(257, first.size)
        assertArrayEquals(first, capture(10))

        // A new TYPE_INT_RGB image is all black, so it has no face and nothing may be captured
        // within 3 seconds.
        cameraSees(java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB))
        assertNull(capture(3))
        detachUsb(device)
    }

    @Test
    fun aDarkFaceCropIsBroughtToMidGray() {
        // A uniform 9 by 9 bitmap at gray 64; after equalizeIntensity the centre pixel's red value
        // must be 128 within 2, that is between 126 and 130.
        val dark = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.rgb(64, 64, 64)) }
        val pixel = wee.dev.rsid.camera.utils.ImageConverter.equalizeIntensity(dark)!!.getPixel(4, 4)
        assertEquals(128.0, android.graphics.Color.red(pixel).toDouble(), 2.0)
    }

    @Test
    fun aQrCodeInTheFrameIsDecoded() {
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode("weeio_S0001-GATE-A", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
        // Each QR module is placed 20 pixels in from the edges and mirrored left to right: matrix
        // x 0 lands at column 219 and x 199 at column 20, so the decoder must read a mirrored
        // code.
        for (x in 0 until 200) for (y in 0 until 200) if (matrix[x, y]) bitmap.setPixel(239 - (x + 20), y + 20, android.graphics.Color.BLACK)
        var decoded: String? = null
        QRCodeProcessingMLkit().apply {
            // The listener is set before decodeQRCode so no result is missed; idleUntil then waits
            // for it.
            qrCodeProcessingListener = QRCodeProcessingListener { decoded = it }
        }.decodeQRCode(bitmap)
        idleUntil { decoded != null }
        assertEquals("weeio_S0001-GATE-A", decoded)
    }
}
