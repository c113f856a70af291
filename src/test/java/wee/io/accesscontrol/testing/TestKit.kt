/*
 * Prepares the Robolectric host, feeds the app the inputs it reads, and acts on views as a user
 * would. startHost installs the key store, creates the manifest's content providers, turns Wi-Fi
 * on and sets a board property, and must run before the app does. The camera and palm helpers
 * write PNG frames into a new temp folder and put its path in a system property. The USB and Wi-Fi
 * helpers update the shadowed system service before they broadcast, so receivers that query the
 * service see the new state. tap and seen act only on views that are really visible, and idleUntil
 * and Answer wait for work that ends on the main looper or on background threads.
 */
package wee.io.accesscontrol.testing

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemProperties
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.intel.realsenseid.api.SwigWrapperJNI
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.Color
import wee.io.accesscontrol.R
import wee.io.accesscontrol.view.ui.control.ButtonControl
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import com.google.mlkit.common.internal.MlKitInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreProvider
import wee.io.accesscontrol.repository.http.base.IHttp

/** The host's part before the app runs: the key store, and the content providers that the manifest declares. */
fun startHost() {
    // The key store provider is installed before the content providers below are created, because
    // creating them can run app code.
    AndroidKeyStoreProvider.install()
    val app = RuntimeEnvironment.getApplication()
    // Each provider the package declares is built through Robolectric and created with its
    // ProviderInfo, in the order the package manager lists them; a name that doesn't load throws
    // ClassNotFoundException.
    for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
        // ML Kit's context outlives the Application in Robolectric's sandbox, as in one process
        if (provider.name == MlKitInitProvider::class.java.name && mlKitStarted) continue
        // Class.forName gives a Class<*>, so the cast is unchecked, and a class that isn't a
        // ContentProvider fails only when it is built.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
    }
    // This is set after the loop, so the first startHost in a JVM creates the ML Kit provider and
    // every later call skips it.
    mlKitStarted = true
    // Every start begins online, and a test calls wifi(false) to drop the network.
    wifi(true)
    // the board: a Zediel r33, whose named IOs ZEDIO1..5 are GPIOs 165, 170, 164, 169, 171
    ShadowSystemProperties.override("ro.zediel.project", "r33")
}

/** Connects the device to Wi-Fi, or takes it off any network, and tells the app as Android does. */
fun wifi(on: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    // Each call makes a new network with id 1. When on, it gets Wi-Fi capabilities and is added to
    // the network list, so both NetworkInfo queries and NetworkCapabilities queries report Wi-Fi.
    val network = ShadowNetwork.newInstance(1)
    if (on) {
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setDefaultNetworkActive(true)
    } else {
        // Off clears both the active info and every network, so neither kind of query finds a
        // connection.
        connectivity.setActiveNetworkInfo(null)
        connectivity.clearAllNetworks()
    }
    // The broadcast goes out only after the shadow has been changed; CONNECTIVITY_ACTION is
    // deprecated, which is the reason for the suppression.
    @Suppress("DEPRECATION")
    app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
}

/**
 * This lives for the whole JVM, not for one test, which is what lets startHost skip ML Kit on
 * later starts.
 */
private var mlKitStarted = false

/** A "face" for the camera stand-ins: a striped patch (stripes across or along) on a light background. */
fun face(across: Boolean, width: Int = 320, height: Int = 240): BufferedImage {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color(235, 235, 235)
    g.fillRect(0, 0, width, height)
    // The patch box is set by fractions of the image: x at 3/10 of the width, y at 3/20 of the
    // height, 2/5 wide and 7/10 tall. For 320x240 that gives x=96, y=36, w=128, h=168.
    val (x, y, w, h) = listOf(width * 3 / 10, height * 3 / 20, width * 2 / 5, height * 7 / 10)
    // There are eleven stripes, alternating dark and light and starting dark. Each is drawn one
    // pixel over h/11 so rounding leaves no gaps; with h=168, stripe 1 starts at 36+15=51 and is
    // 16 rows tall.
    for (i in 0 until 11) {
        g.color = if (i % 2 == 0) Color(30, 20, 10) else Color(190, 150, 130)
        if (across) g.fillRect(x, y + h * i / 11, w, h / 11 + 1) else g.fillRect(x + w * i / 11, y, w / 11 + 1, h)
    }
    g.dispose()
    return image
}

/** Another face: a checked patch. */
fun checkedFace(width: Int = 320, height: Int = 240): BufferedImage {
    // It starts from the across-striped face, then overwrites the same patch box, so only the
    // background stays from face().
    val image = face(true, width, height)
    // The ranges match face()'s box: for 320x240, x runs from 96 to 223 and y from 36 to 203.
    for (x in width * 3 / 10 until width * 7 / 10) for (y in height * 3 / 20 until height * 17 / 20) {
        // Squares 16 pixels wide alternate by the parity of their column and row blocks, using
        // face()'s two stripe colours written as packed RGB. For example, (96,36) gives 6+2=8,
        // which is even, so that square is dark.
        image.setRGB(x, y, if ((x / 16 + y / 16) % 2 == 0) 0x1E140A else 0xBE9682)
    }
    return image
}

/**
 * The pixels come back packed, in rows with a stride equal to the width, so pixel (x, y) is at
 * y*width+x and the array holds width*height values.
 */
fun BufferedImage.argb(): IntArray = getRGB(0, 0, width, height, null, 0, width)

/**
 * The bytes are JPEG, which is lossy, so decoding them won't give back the exact pixels.
 */
fun BufferedImage.jpeg(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(this, "jpg", it) }.toByteArray()

/** Waits for one answer of a repository call. */
class Answer<T> : IHttp.ClientListener<T> {
    // The count is one, so whichever callback comes first releases await(); later callbacks still
    // overwrite data or code but wake no one.
    private val latch = CountDownLatch(1)
    // This stays null after a failure or after the onSuccess that carries no data.
    var data: Any? = null
    // Only onFailed sets this, so a null code after await means some success arrived.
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

    // It waits up to 10 seconds and throws IllegalStateException "no answer" if no callback came;
    // it returns itself so that data or code can be read in the same expression.
    fun await(): Answer<T> = apply { check(latch.await(10, TimeUnit.SECONDS)) { "no answer" } }
}

/** Plugs a USB device in, as the host does: Robolectric's UsbManager lists it (permitted unless [granted] is false) and the attach broadcast goes out. */
fun attachUsb(vendorId: Int, productId: Int, granted: Boolean = true): UsbDevice {
    // The device has one CDC data interface with two bulk endpoints of 512-byte packets: 0x81 has
    // the IN direction bit set and 0x01 is OUT.
    val data = UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0).apply {
        setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0), UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
    }
    // Configuration 1 holds only that interface.
    val config = UsbConfiguration(1, "cdc", 0, 100).apply { setInterfaces(arrayOf(data)) }
    // The path and the serial both come from productId printed in decimal. For example, 0x1009
    // gives /dev/bus/usb/001/004105 and SN-4105, so devices with different product ids don't
    // clash.
    val device = UsbDevice.Builder("/dev/bus/usb/001/00$productId", vendorId, productId, 0, 0, 0, "maker", "device", "1.0", arrayOf(config), "SN-$productId", false, false, false, false, false)
        .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "SN-$productId" })
    val context = RuntimeEnvironment.getApplication()
    // The device is registered with the shadow UsbManager before the broadcast, so a receiver that
    // lists devices finds it; granted decides its permission.
    shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, granted)
    context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    return device
}

/**
 * It undoes attachUsb in the same order: first it takes the device out of the shadow list, then it
 * broadcasts the detach with the same UsbDevice object.
 */
fun detachUsb(device: UsbDevice) {
    val context = RuntimeEnvironment.getApplication()
    shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager).removeUsbDevice(device)
    context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
}

/** Runs the main looper until [done] holds (background threads keep going meanwhile). */
fun idleUntil(seconds: Long = 10, done: () -> Boolean) {
    // The deadline is wall-clock time. done is checked before each round, so a condition that is
    // already true returns at once, and the timeout throws only while done is still false.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round runs the main-looper tasks that are due, then sleeps 20 ms so background
        // threads can post more work.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** A folder of camera frames for the RealSense stand-in, holding [image]. */
fun cameraSees(image: BufferedImage) {
    // Each call makes a new folder and repoints the property to it, so a later call replaces the
    // frame the app reads; earlier folders stay on disk.
    val dir = java.nio.file.Files.createTempDirectory("rsid").toFile()
    ImageIO.write(image, "png", java.io.File(dir, "frame.png"))
    System.setProperty(SwigWrapperJNI.FRAMES_PROPERTY, dir.path)
}

/** A palm for the palm-device stand-in, on a dark background: a striped palm (stripes across or along) with its thumb, on the right for a left hand. */
fun palm(left: Boolean, across: Boolean = true): BufferedImage {
    // The frame is a fixed 720x1024. The thumb, 60x100 at y 420, sits at x 460 for a left hand,
    // just right of the palm's 220..460 span, and at x 160 for a right hand, ending at 220, just
    // left of it.
    val image = BufferedImage(720, 1024, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color(20, 20, 20)
    g.fillRect(0, 0, 720, 1024)
    g.color = Color(200, 160, 140)
    g.fillRect(if (left) 460 else 160, 420, 60, 100)
    // There are twelve bands. Across gives 32-pixel rows from y 320 to 704; along gives 20-pixel
    // columns from x 220 to 460, each 384 tall, which covers the same box.
    for (i in 0 until 12) {
        g.color = if (i % 2 == 0) Color(120, 60, 50) else Color(200, 160, 140)
        if (across) g.fillRect(220, 320 + i * 32, 240, 32) else g.fillRect(220 + i * 20, 320, 20, 384)
    }
    g.dispose()
    return image
}

/** What the palm device sees: [image], or nothing when null. */
fun palmSees(image: BufferedImage?) {
    val dir = java.nio.file.Files.createTempDirectory("palm").toFile()
    // With null no file is written, so the folder the property names is empty; the property
    // changes either way.
    image?.let { ImageIO.write(it, "png", java.io.File(dir, "frame.png")) }
    System.setProperty("palm.frames", dir.path)
}

/** A frame holding the QR code of [text], as held up to the camera. */
fun qrImage(text: String): BufferedImage {
    // ZXing gives a 200x200 matrix, drawn 1:1 into a white 320x240 frame at offset (60,20), which
    // centres it: (320-200)/2=60 and (240-200)/2=20.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
    val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 320) for (y in 0 until 240) {
        // The range checks come first, so the matrix is indexed only within 0..199.
        val inCode = x in 60 until 260 && y in 20 until 220 && matrix[x - 60, y - 20]
        image.setRGB(x, y, if (inCode) 0 else 0xFFFFFF)
    }
    return image
}

/** The part of this view that a user sees in its window; fails unless it is shown with a size inside the window. */
private fun View.visibleArea(): Rect = Rect().also {
    // All four conditions must hold. isShown needs the view and all its ancestors visible and
    // attached; getGlobalVisibleRect fills the rect in window coordinates and returns false if
    // nothing shows; a zero width or height fails even when those pass. The message uses the id's
    // entry name, or the class name when the view has no id.
    check(isShown && getGlobalVisibleRect(it) && width > 0 && height > 0) {
        "${if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id)} can't be seen (${width}x$height)"
    }
}

/** Fails unless a user can see this view: shown, with a size inside its window. */
fun <V : View> V.seen(): V = apply { visibleArea() }

/** The text that a user reads on this view. */
fun TextView.read(): String = seen().text.toString()

/** Taps this view as a finger would: a touch at its centre, which goes to whatever view lies on top there. */
fun View.tap() {
    // The tap uses the centre of the visible part rather than the full bounds, so a partly clipped
    // view is touched where it shows.
    val area = visibleArea()
    val time = SystemClock.uptimeMillis()
    // DOWN and UP share one time and one point and go to the root view, so the framework's own
    // hit-testing picks the target, and a covered view doesn't get the tap.
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // Each event goes back to the pool once it has been dispatched.
        MotionEvent.obtain(time, time, action, area.exactCenterX(), area.exactCenterY(), 0).also { rootView.dispatchTouchEvent(it) }.recycle()
    }
    // Idling afterwards runs a click that the view posts on UP, and whatever that click starts,
    // before tap returns.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps a ButtonControl as a finger would: on its button area. */
fun ButtonControl.tap() = findViewById<View>(R.id.button_control_container).tap()
