/*
 * Shows a setup-failure screen for the integer code passed to the constructor. Codes -2003 and 2
 * get the session/QR-scan texts and icon; any other code gets the general setup-failed texts.
 * Cancel goes back to SetupWelcomeFragment after a 250 ms touch animation. Submit shows a
 * processing state and after delayTime moves to ScanBarCodeFragment. Both buttons share isGoto, so
 * once either one fires, later taps on either are ignored.
 */
package wee.io.accesscontrol.view.ui.fragment

import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.LifecycleOwner

import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentSetupfailedBinding
import wee.io.accesscontrol.view.ui.scanBarCodeFragment.ScanBarCodeFragment
import wee.io.accesscontrol.view.utils.CommonAnimation

class SetupFailedFragment(private var fragData:Int): BaseFragment<FragmentSetupfailedBinding>(FragmentSetupfailedBinding::inflate) , LifecycleOwner {

    /**
     * Shared by both buttons so only one navigation can start from this screen.
     */
    private var isGoto: Boolean = false
    override fun onCreated(savedInstanceState: Bundle?) {
        checkErrorCodeType(fragData)
        vb.frgSetupFailedSubMessage.text = "Code: $fragData"
        vb.frgSetupFailedSubmit.setText(resources.getString(2131886496))

        vb.frgSetupFailedCancel.setOnClickListener { v ->
            if (isGoto) return@setOnClickListener
            isGoto = true
            // The button is also disabled as well as guarded, so it stops reacting before the
            // animation finishes.
            vb.frgSetupFailedCancel.isClickable = false
            vb.frgSetupFailedCancel.isEnabled = false
            CommonAnimation().setTouchAnimationForView(
                v, 250
            ) {
                replace(
                    SetupWelcomeFragment(), false
                )
            }
        }

        vb.frgSetupFailedSubmit.setActionClick {
            if (isGoto) return@setActionClick
            isGoto = true
            vb.frgSetupFailedSubmit.isClickable = false
            vb.frgSetupFailedSubmit.isEnabled = false

            vb.frgSetupFailedSubmit.showProcessing()
            // The replace runs 2000 ms after the tap, which leaves the processing state on screen
            // for that time.
            Handler().postDelayed({
                replace(ScanBarCodeFragment() , false)
            } , delayTime)
        }
    }

    fun checkErrorCodeType(dataCode:Int) {
        val typeQR = -2003 // QR fail
        // Example: a code of -2003 or 2 goes to sessionIDFail, while a code such as 500 goes to
        // typeFail.
        when(dataCode) {
            typeQR, 2 -> {
                sessionIDFail(dataCode)
            }

            else -> {
                typeFail(dataCode)
            }
        }
    }

    fun sessionIDFail(dataCode:Int) {
        vb.frgSetupFailedSubMessage.text = "Code: $dataCode"
        vb.frgSetupFailedTitle.text = resources.getString(R.string.title_session_id_fail)
        vb.frgSetupFailedMessage.text = resources.getString(R.string.title_ask_scan_barcode)
        vb.frgSetupFailedIcFailed.setGifImage(R.drawable.qr_code_scanner)
        vb.frgSetupFailedIcFailed.setIconBackground(R.color.blue_45abd9)
    }

    fun typeFail(dataCode:Int) {
        vb.frgSetupFailedSubMessage.text = "Code: $dataCode"
        vb.frgSetupFailedTitle.text = resources.getString(R.string.title_setup_fail)
        vb.frgSetupFailedMessage.text = resources.getString(R.string.message_setup_fail)
        vb.frgSetupFailedIcFailed.setGifImage(R.drawable.error)
        vb.frgSetupFailedIcFailed.setIconBackground(R.color.blue_45abd9)
    }

    /**
     * Set when the fragment is constructed, before any click can read it.
     */
    private val delayTime: Long = 2000
    override fun onLiveDataObserve() {

    }
}
