/*
 * Shows a camera preview and decodes QR codes from frames that RealSenseIDImp publishes through
 * LiveData, then moves to device registration when a code passes the presenter check. Observers
 * attach in onResume and detach in onStop. Each accepted frame is decoded on a background
 * HandlerThread, and the decoder reports back through a listener that calls
 * processScanQRCodeResult. isQRCodeProcessing keeps only one frame in decoding at a time and is
 * cleared whenever a result is rejected, while isGoto lets only one navigation happen. Ten codes
 * that fail the check lead to the failure screen.
 */
package wee.io.accesscontrol.view.ui.scanBarCodeFragment

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

import wee.dev.rsid.camera.RealSenseIDImp
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.base.QRCodeProcessingListener
import wee.io.accesscontrol.databinding.FragmentScanqrcodeBinding
import wee.io.accesscontrol.view.ui.control.QRCodeProcessingMLkit
import wee.io.accesscontrol.view.ui.control.StatusBarControl
import wee.io.accesscontrol.view.ui.fragment.SetupFailedFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.registerDevice.RegisterDeviceFragment
import wee.io.accesscontrol.view.ui.setUp.SetupActivity
import wee.io.accesscontrol.view.utils.CommonAnimation

class ScanBarCodeFragment : BaseFragment<FragmentScanqrcodeBinding>(
    FragmentScanqrcodeBinding::inflate
),
    LifecycleOwner,
    IScanBarCode.View {
    /**
     * Set when any navigation begins; the back button and processScanQRCodeResult both check it,
     * so only the first of them adds a fragment.
     */
    private var isGoto: Boolean = false
    private var isQRCodeProcessing = false
    private var mStatusBar: StatusBarControl? = null

    /**
     * Starting at 10, the tenth rejected code brings this to 0, and errorQRScan then moves to the
     * failure screen.
     */
    private var failCount = 10

    private var mHandlerMain = Handler(Looper.getMainLooper())

    private var mQRCodeThread: HandlerThread = HandlerThread("QRCodeScanThread")
    /**
     * Placeholder until onCreated replaces it with a handler on the started thread's looper, which
     * happens before startView can run from onResume.
     */
    private var mQRCodeHandler: Handler = Handler()

    private val mQRCodeProcessing = QRCodeProcessingMLkit()

    /**
     * Frames that arrive while another is being decoded are dropped, not queued; null frames, such
     * as those stopView posts, are ignored.
     */
    private val imagesObserver = Observer<Bitmap> {
        if (it == null) return@Observer
        if (isQRCodeProcessing) {
            return@Observer
        }
        isQRCodeProcessing = true
        mQRCodeHandler.post {
            mQRCodeProcessing.decodeQRCode(it)
        }
    }
    private val imagesPreviewObserver = Observer<Bitmap> {
        vb.frgScanBarCodeRealsenseView?.setImageBitmap(it)
    }

    val presenter = ScanBarCodePresenter(this)

    override fun onCreated(bundle: Bundle?) {
        mStatusBar = (activity as? SetupActivity)?.vb?.actSetupStatusBarControl
        RealSenseIDImp.getInstance(requireContext()).start()
        checkPermission()

        // The thread must be started before its looper can back the decode handler.
        mQRCodeThread.start()
        mQRCodeHandler = Handler(mQRCodeThread.looper)

        mStatusBar?.setBackground(2131099836)

        vb.frgScanBarCodeBtnBack.setOnClickListener {
            if (isGoto) return@setOnClickListener
            isGoto = true

            CommonAnimation().setTouchAnimationForView(it, 250) {
                add(SetupWelcomeFragment(), false)
                mStatusBar?.setBackground(2131099695)
            }
        }
    }

    fun startView() {
        RealSenseIDImp.imagesLiveData.observe(this, imagesObserver)
        RealSenseIDImp.imagesPreviewLiveData.observe(this, imagesPreviewObserver)
    }

    fun stopView() {
        // Clears the stored frames before the observers are detached, so a new scan decodes only new frames.
        RealSenseIDImp.imagesPreviewLiveData.postValue(null)
        RealSenseIDImp.imagesLiveData.postValue(null)
        RealSenseIDImp.imagesPreviewLiveData.removeObserver(imagesPreviewObserver)
        RealSenseIDImp.imagesLiveData.removeObserver(imagesObserver)
    }

    override fun onResume() {
        startView()

        // Reassigned on every resume so that decode results reach this fragment.
        mQRCodeProcessing.qrCodeProcessingListener = object : QRCodeProcessingListener {
            override fun onResult(result: String) {
                processScanQRCodeResult(result)
            }
        }

        super.onResume()
    }

    override fun onStop() {
        stopView()
        super.onStop()
    }

    override fun onDestroy() {
        // quitSafely lets decode tasks that are already posted finish before the looper stops.
        mQRCodeThread.quitSafely()
        super.onDestroy()
    }

    override fun onLiveDataObserve() {
    }

    /**
     * An accepted code navigates away and leaves isQRCodeProcessing set, so no further frames are
     * decoded; empty strings and exceptions only clear the flag, and a rejected code also costs
     * one from failCount.
     */
    fun processScanQRCodeResult(qrCode: String) {
        if (qrCode.isNotEmpty()) {
            try {
                if (!isGoto) {
                    if (presenter.checkQrCode(qrCode)) {
                        isGoto = true
                        add(RegisterDeviceFragment(qrCode), true)
                        mStatusBar?.setBackground(2131099695)
                    } else {
                        failCount--
                        Log.e("ScanBarCodeFragment", "Invalid Data -> qr = $qrCode")
                        errorQRScan(failCount)
                        isQRCodeProcessing = false
                    }
                }
            } catch (e: Exception) {
                Log.e("ScanBarCodeFragment", "Invalid Data -> process error")
                isQRCodeProcessing = false
            }

        } else {
            Log.e("ScanBarCodeFragment", "Invalid Data -> qr is empty")
            isQRCodeProcessing = false
        }
    }

    /**
     * Requests storage, camera and microphone access; a grant is only logged, a denial is ignored,
     * and scanning starts either way.
     */
    private fun checkPermission() {
        val permissionListener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                Log.e("ScanBarCodeFragment", "PermissionGranted")
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>) {}
        }
        TedPermission.create()
            .setPermissionListener(permissionListener)
            .setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .check()
    }

    /**
     * With failCount at 1, one more rejection makes count 0 here, so isGoto is set and no other
     * screen can follow the failure screen.
     */
    fun errorQRScan(count: Int) {
        if (count <= 0) {
            isGoto = true
            add(SetupFailedFragment(-2003), false)
        }
    }
}
