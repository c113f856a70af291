/*
 * Shows the setup-success screen and, through its presenter, keeps a socket connection open while
 * the screen is visible. onCreated starts the connection and fills in the icon, message and submit
 * button. Each presenter callback is moved onto the UI thread with runOnUiThread before it acts. A
 * failed connect is retried after five seconds, a device-removed event clears stored device info
 * and restarts the app, and onStop disconnects.
 */
package wee.io.accesscontrol.view.ui.setupSuccessFragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentSetupsuccessBinding
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.view.ui.splash.SplashActivity

class SetupSuccessFragment(var fragData: String?): BaseFragment<FragmentSetupsuccessBinding>(FragmentSetupsuccessBinding::inflate), LifecycleOwner, ISetupSuccess.View {
    /**
     * Set on the first submit tap, so further taps during the delay cannot start SplashActivity a
     * second time.
     */
    private var isGoto = false
    /**
     * Milliseconds between the submit tap and opening SplashActivity, 2000 ms here.
     */
    private val delayTime = 2000L
    val presenter = SetupSuccessPresenter(this@SetupSuccessFragment)

    override fun onCreated(savedInstanceState: Bundle?) {
        presenter.connectWebSocket()
        vb.frgSetupSuccessIcSuccess.setGifImage(R.drawable.ic_gif_success)
        vb.frgSetupSuccessIcSuccess.setIconBackground(R.color.green)
        vb.frgSetupSuccessSubmit.setText(resources.getString(R.string.frg_common_submit))
        vb.frgSetupSuccessSubMessage.setText(fragData)
        vb.frgSetupSuccessSubmit.setActionClick {
            if (isGoto) return@setActionClick
            isGoto = true
            vb.frgSetupSuccessSubmit.isEnabled = false
            vb.frgSetupSuccessSubmit.isClickable = false
            vb.frgSetupSuccessSubmit.showProcessing()

            // The click runs on the main thread, so this Handler posts to the main looper and the
            // launch happens there after delayTime.
            Handler().postDelayed({
                startActivity(Intent(context, SplashActivity::class.java))
            }, delayTime)
        }
    }

    override fun onLiveDataObserve() {

    }

    override fun connectWebSocketFailed() {
        // Each failure schedules exactly one new attempt 5000 ms later, so retries repeat until a
        // connect succeeds; if activity is null the callback is dropped and no retry is scheduled.
        activity?.runOnUiThread {
            Handler().postDelayed({
                presenter.connectWebSocket()
            }, 5000)
        }
    }

    override fun connectWebSocketSuccess() {
        activity?.runOnUiThread {
            checkLocationID()
        }
    }

    override fun updateLocationComplete(isLinked: Boolean) {
        activity?.runOnUiThread {
            if(isLinked) {
                checkLocationID()
            } else {
                checkLocationID()
            }
        }
    }
    override fun deviceNotFound() {
        activity?.runOnUiThread {
            // Stored device info is cleared before the restart is posted 500 ms later.
            BaseData.ins.resetDeviceInfo()
            Handler().postDelayed({
                activity().restartApp()
            }, 500)
        }
    }

    /**
     * Only logs the stored location ID at error level; it reads BaseData.deviceInfo rather than
     * going through BaseData.ins.
     */
    private fun checkLocationID() {
       Log.e("checkLocationID", "${BaseData.deviceInfo.locationID}")
    }

    override fun onStop() {
        // Closes the presenter's socket before the superclass handles the stop.
        presenter.disconnectWebSocket()
        super.onStop()
    }
}
