/*
 * Collects a device name and a gate direction after a QR code is scanned, then registers the
 * device with that name, the handset model and the QR data. While the name field reports it is
 * processing, the submit button is styled disabled. Once it settles, the button is enabled and
 * gets a click handler that validates the name and starts registration. The presenter reports back
 * through the View callbacks, which show or hide progress and swap in the success or failure
 * screen.
 */
package wee.io.accesscontrol.view.ui.registerDevice

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.base.OnEditTextProcessingListener
import wee.io.accesscontrol.databinding.FragmentRegisterdeviceBinding
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.view.ui.fragment.SetupFailedFragment
import wee.io.accesscontrol.view.ui.scanBarCodeFragment.ScanBarCodeFragment
import wee.io.accesscontrol.view.ui.setupSuccessFragment.SetupSuccessFragment

class RegisterDeviceFragment(val qrCodeData: String) :
    BaseFragment<FragmentRegisterdeviceBinding>(FragmentRegisterdeviceBinding::inflate),
    LifecycleOwner, IRegisterDevice.View {

    var isProcessing = false
    var mQRCodeData = ""
    private var isGoIn = true
    var deviceName = ""
    var presenter = RegisterDevicePresenter(this)

    override fun onCreated(savedInstanceState: Bundle?) {
        init()
    }

    override fun onLiveDataObserve() {
    }

    /**
     * Runs on the UI thread through the activity; when the fragment has no activity, the update is
     * skipped.
     */
    override fun showProgress() {
        activity?.runOnUiThread {
            vb.frgRegisterDeviceSubmit?.showProcessing()
        }
    }

    override fun hideProgress() {
        activity?.runOnUiThread {
            vb.frgRegisterDeviceSubmit?.hideProcessing()
        }
    }

    override fun registerDeviceSuccess(deviceInfo: DeviceInfo) {
        // Only the company name from the returned device info is passed on to the success screen.
        replace(SetupSuccessFragment(deviceInfo.companyName), false)
    }

    override fun registerDeviceFailed(code: Int, message: String) {
        Log.e("registerDeviceFailed", "Code: $code - Mess: $message")
        // The failure screen receives the failure code; the message is only logged.
        replace(SetupFailedFragment(code), false)
    }

    fun init() {
        // Copied so that connectDeviceAction sends the payload this fragment was built with.
        mQRCodeData = qrCodeData
        Log.e("QR code", mQRCodeData)
        vb.frgRegisterDeviceHeaderContainer.setTitle(0)
        // Back returns to the QR scanner instead of submitting.
        vb.frgRegisterDeviceHeaderContainer.setButtonBackActionClick {
            navigateQRCodeScan()
        }
        // The button starts disabled until the name field first reports that it is not processing.
        setButtonDisable()
        checkEditTextProcessing()
    }

    private fun checkEditTextProcessing() {
        vb.frgRegisterDeviceInputDeviceNameV2.onEditTextProcessingListener = object :
            OnEditTextProcessingListener {
            override fun onProcessing(isProcess: Boolean) {
                if (!isProcess) {
                    setButtonEnable()
                    // A click handler is set each time the field finishes processing, so submit
                    // only becomes active after a settled input.
                    vb.frgRegisterDeviceSubmit.setOnClickListener {
                        // A tap is ignored while the button itself reports it is processing, which
                        // stops a second request during an active one.
                        isProcessing = vb.frgRegisterDeviceSubmit.getProcessingStatus()
                        if (isProcessing) return@setOnClickListener
                        checkValidDeviceName()
                    }
                } else setButtonDisable()
            }
        }
    }

    fun checkValidDeviceName() {

        // Only trailing whitespace is removed, so "  Gate 1  " becomes "  Gate 1" before
        // validation and is sent that way.
        deviceName = vb.frgRegisterDeviceInputDeviceNameV2.getValue()
            .trimEnd()
            .toString()

        if (!presenter.checkDeviceName(deviceName)) {
            // Marks the field invalid and disables the button through the supplied callback.
            vb.frgRegisterDeviceInputDeviceNameV2.setInvalidStatus(true, deviceName) {
                setButtonDisable()
            }
        } else {
            setButtonEnable()
            connectDeviceAction()
        }
    }

    fun navigateQRCodeScan() {
        replace(ScanBarCodeFragment(), false)
    }

    fun connectDeviceAction() {

        isGoIn = vb.frgRegisterDeviceGateControl.status
        // The gate control's status picks the type: true sends "GO" and false sends "GI".
        val deviceType = if (isGoIn) "GO" else "GI"
        presenter.registerDevice(
            ConnectDeviceInfo().apply {
                this.name = deviceName
                this.model = Build.MODEL
                this.deviceType = deviceType
                this.qrCode = mQRCodeData
            }
        )
    }

    /**
     * The disabled and enabled styles set clickability, background and text colour together, so
     * the look always matches the state.
     */
    fun setButtonDisable() {
        vb.frgRegisterDeviceSubmit.setClickable(false)
        vb.frgRegisterDeviceSubmit.setBackground(R.drawable.drawable_bg_button_disable)
        vb.frgRegisterDeviceSubmit.setTextColor(R.color.color_text_disable_button)
    }

    fun setButtonEnable() {
        vb.frgRegisterDeviceSubmit.setClickable(true)
        vb.frgRegisterDeviceSubmit.setBackground(R.drawable.drawable_bg_button)
        vb.frgRegisterDeviceSubmit.setTextColor(R.color.white)
    }
}
