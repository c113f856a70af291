/*
 * Finds the camera's USB device, opens it, and gives the connection's file descriptor and bulk
 * endpoints to a face authenticator, then starts a preview and reports each state through the
 * shared statusLiveData. Start, detach shutdown and faceprint extraction are all queued on one
 * single-thread worker, so they run one at a time in call order. The four device fields are set
 * together only after a successful connect and cleared together in shutdown, so a non-null
 * authenticator means the device is live.
 */
package wee.dev.rsid.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import androidx.lifecycle.MutableLiveData
import com.intel.realsenseid.api.AndroidSerialConfig
import com.intel.realsenseid.api.FaceAuthenticator
import com.intel.realsenseid.api.Preview
import com.intel.realsenseid.api.PreviewConfig
import com.intel.realsenseid.api.Status
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import wee.dev.rsid.FaceAuthenticatorCreator
import wee.dev.rsid.camera.interfaces.AndroidPreviewImageReadyCallback
import wee.dev.rsid.camera.interfaces.AuthListener

/**
 * The RealSense ID F45x camera on USB (vendor 10925, product 25459). start() connects its face
 * authenticator over the USB serial link and runs its preview into the LiveData below; faceprints
 * are extracted one request at a time on the same worker.
 */
class RealSenseIDImp private constructor(private val context: Context) {

    enum class StatusDevice { DISCONNECTED, STARTED }

    /**
     * One thread, so a shutdown queued after a start always sees the fields that start set.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private var connection: UsbDeviceConnection? = null
    private var authenticator: FaceAuthenticator? = null
    private var preview: Preview? = null
    private var previewCallback: AndroidPreviewImageReadyCallback? = null

    /**
     * Returns at once because the work runs on the worker; a call while already connected does
     * nothing, since authenticator is set.
     */
    fun start() = worker.execute {
        if (authenticator != null) return@execute
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val device = usbManager.deviceList.values.firstOrNull {
            it.vendorId == VENDOR_ID && it.productId == PRODUCT_ID
        }
        // A missing device, a device without granted USB permission, or a failed openDevice all
        // end up null here and report DISCONNECTED.
        val usbConnection = device?.takeIf { usbManager.hasPermission(it) }?.let { usbManager.openDevice(it) }
        if (usbConnection == null) {
            statusLiveData.postValue(StatusDevice.DISCONNECTED)
            return@execute
        }
        // The serial link runs over the bulk endpoints of the CDC data interface.
        val endpoints = (0 until device.interfaceCount).map { device.getInterface(it) }
            .flatMap { itf -> (0 until itf.endpointCount).map { itf.getEndpoint(it) } }
            .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        val config = AndroidSerialConfig().apply {
            fileDescriptor = usbConnection.fileDescriptor
            // Takes the first IN and the first OUT bulk endpoint across all interfaces; if none is
            // found the address stays 0.
            readEndpoint = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_IN }?.address ?: 0
            writeEndpoint = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_OUT }?.address ?: 0
        }
        val faceAuthenticator = FaceAuthenticatorCreator().Create(config)
        if (faceAuthenticator.Connect(config) != Status.Ok) {
            // Closed here because the fields are not set yet, so shutdown would not close this
            // connection.
            usbConnection.close()
            statusLiveData.postValue(StatusDevice.DISCONNECTED)
            return@execute
        }
        connection = usbConnection
        authenticator = faceAuthenticator
        previewCallback = AndroidPreviewImageReadyCallback()
        preview = Preview(PreviewConfig()).also { it.StartPreview(previewCallback) }
        statusLiveData.postValue(StatusDevice.STARTED)
    }

    /** Cancels a faceprint extraction that is running; the preview goes on. */
    fun stop() {
        // Runs on the caller's thread, not on the worker, so it does not queue behind an
        // extraction task that is still running.
        authenticator?.Cancel()
    }

    fun onUsbAttached() = start()

    /**
     * Queued behind any pending start or extraction, so it tears down whatever they leave in
     * place.
     */
    fun onUsbDetached() = worker.execute { shutdown() }

    /** Extracts the faceprints of the face in front of the camera; [queryFaceId] comes back as the result's user id. */
    fun executeAuthenticationExtractFacePrint(queryFaceId: Int, listener: AuthListener) = worker.execute {
        // Before start has connected, or after shutdown, the listener gets Status.Error and the
        // device is not touched.
        val faceAuthenticator = authenticator ?: return@execute listener.onDone(Status.Error)
        // Each request gets a fresh empty Rect holder and its own start time; a non-Ok status from
        // starting the extraction goes straight to the listener.
        val status = faceAuthenticator.ExtractFaceprintsForAuth(
            AuthenticationCallback(Ref.ObjectRef<Rect>(), System.currentTimeMillis(), listener, queryFaceId)
        )
        if (status != Status.Ok) listener.onDone(status)
    }

    private fun shutdown() {
        // The preview stops before its callback is disconnected, and the authenticator disconnects
        // before the USB connection whose file descriptor it was given is closed.
        preview?.StopPreview()
        previewCallback?.swigDirectorDisconnect()
        authenticator?.Disconnect()
        connection?.close()
        preview = null
        previewCallback = null
        authenticator = null
        connection = null
        statusLiveData.postValue(StatusDevice.DISCONNECTED)
    }

    companion object {
        const val VENDOR_ID = 10925
        const val PRODUCT_ID = 25459

        private var instance: RealSenseIDImp? = null

        /**
         * Updates come from the worker thread, so they go through postValue.
         */
        val statusLiveData = MutableLiveData<StatusDevice>()
        val imagesLiveData = MutableLiveData<Bitmap>()
        val imagesPreviewLiveData = MutableLiveData<Bitmap>()
        val detectImagesLiveData = MutableLiveData<Bitmap>()

        /**
         * Keeps only the application context, so the singleton holds no activity; the first caller
         * creates it.
         */
        @Synchronized
        fun getInstance(context: Context): RealSenseIDImp =
            instance ?: RealSenseIDImp(context.applicationContext).also { instance = it }

        /** Stops the camera, at once, if it was ever created. */
        fun shutdownIfCreated() {
            // Runs shutdown on the caller's thread instead of queueing it on the worker.
            instance?.shutdown()
        }
    }
}
