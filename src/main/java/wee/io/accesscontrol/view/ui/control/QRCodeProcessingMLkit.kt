/*
 * Runs ML Kit barcode scanning on single bitmaps, limited to QR and Aztec formats, and hands the
 * decoded text of the widest detected code to qrCodeProcessingListener. Only one scan runs at a
 * time: isProcessing is set when a frame is submitted and cleared in both the success and failure
 * callbacks.
 */
package wee.io.accesscontrol.view.ui.control

import android.graphics.Bitmap

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import wee.io.accesscontrol.base.QRCodeProcessingListener

class QRCodeProcessingMLkit {
    private val options: BarcodeScannerOptions
    private val barcodeDetector: BarcodeScanner
    private var isProcessing = false

    var qrCodeProcessingListener: QRCodeProcessingListener? = null

    init {
        options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                        Barcode.FORMAT_QR_CODE,
                        Barcode.FORMAT_AZTEC)
                .build()
        barcodeDetector =  BarcodeScanning.getClient(options)
    }

    /**
     * Picks the code with the widest bounding box, where a missing box counts as width 0 and ties
     * keep the earlier entry; widths 120, 200 and 200 return the second code.
     */
    fun getLargestBarcode(barCodes: List<Barcode>): Barcode? {
        if (barCodes.isEmpty()) {
            return null
        }

        var largestBarcode = barCodes[0]
        barCodes.forEach { barcode ->
            if (largestBarcode.boundingBox?.width() ?: 0 < (barcode.boundingBox?.width() ?: 0)) {
                largestBarcode = barcode
            }
        }

        return largestBarcode
    }

    /**
     * Frames that arrive while a scan is still in flight are dropped rather than queued.
     */
    fun decodeQRCode(bitmap : Bitmap?) {
        if (bitmap == null) {
            return
        }

        if (isProcessing) {
            return
        }

        isProcessing = true

        // Rotation 0 treats the bitmap as already upright.
        val image = InputImage.fromBitmap(bitmap, 0)
        barcodeDetector.process(image)
                .addOnSuccessListener { barcodes ->
                    // Task completed successfully
                    val largestBarcode = getLargestBarcode(barcodes)
                    // An empty string is sent when nothing was found, while a failed scan reports
                    // nothing to the listener.
                    qrCodeProcessingListener?.onResult(largestBarcode?.rawValue ?: "")
                    isProcessing = false
                }
                .addOnFailureListener {
                    // Task failed with an exception
                    isProcessing = false
                }
    }
}
