/*
 * Hosts the setup screen: it shows the welcome fragment, loads stored device settings in the
 * background through its presenter and puts the device-settings menu behind a password dialog.
 * Network state comes from a broadcast receiver registered in onStart and unregistered in
 * onDestroy. When the network is up, it asks HostConnectionCheck about the selected backend server
 * and shows or hides an error popup to match. Results are posted to a main-looper handler before
 * views are touched, and a failed host check schedules a recheck five seconds later.
 */
package wee.io.accesscontrol.view.ui.setUp

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import androidx.fragment.app.FragmentManager

import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseActivity
import wee.io.accesscontrol.base.HostConnectionCheckListener
import wee.io.accesscontrol.databinding.ActivitySetupBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.view.ui.connectionCheck.HostConnectionCheck
import wee.io.accesscontrol.view.ui.connectionCheck.IConnectivityListener
import wee.io.accesscontrol.view.ui.connectionCheck.NetworkConnectionCheck
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment

class SetupActivity : BaseActivity<ActivitySetupBinding>(), IConnectivityListener, ISetUpActivity.View {
    lateinit var fragMng: FragmentManager
    private var isConnectedToServer = false
    private var networkConnection: Boolean? = null
    /**
     * Built with this activity, which implements IConnectivityListener and receives its results in
     * onConnectionChanged.
     */
    private var actSetUpConnectionCheck = NetworkConnectionCheck(this)
    private var hostConnectionCheck = HostConnectionCheck()
    var connectionThread = HandlerThread("ConnectionThread")
    /**
     * Replaced in onCreated by a handler on connectionThread's looper, which exists only once that
     * thread is started.
     */
    var connectionHandler = Handler()
    /**
     * Lets the host-check callback update views on the UI thread.
     */
    val handlerMain = Handler(Looper.getMainLooper())
    val presenter = SetUpActivityPresenter(this)

    override fun getLocalDataComplete(deviceSettings: DeviceSettings) {
        Log.e("setupAct", "Load local data done: Curr ser - ${deviceSettings.selectedBackendServer}")
    }

    override fun fragmentContainer(): Int {
        return R.id.fragment_container_act_setup
    }

    override fun viewBinding(): ActivitySetupBinding {
        return ActivitySetupBinding.inflate(layoutInflater)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        fragMng = supportFragmentManager

        Log.e("getLocalData", "Begin")
        // Returns before the background load finishes, so SettingData.deviceSettings may not hold
        // the loaded values yet.
        loadDeviceSettingsData()

        add(SetupWelcomeFragment(), false)

        connectionResult()
        setupStatusBarControl()
        // HandlerThread.getLooper returns null for a thread that was never started, so start must
        // come before the handler is built.
        connectionThread.start()
        connectionHandler=Handler(connectionThread.looper)
    }

    fun loadDeviceSettingsData(){
        presenter.getLocalSettingData()
    }

    fun setupStatusBarControl(){
        // A password matching the stored device password closes the dialog and adds the settings
        // menu; any other input marks the dialog's field in error and leaves it open.
        vb.actSetupStatusBarControl.setVersionClick {
            showDialogMsgSettingCtl { password ->
                if (presenter.checkValidPassword(password)) {
                    dialogMessageSettingsControl.dismiss()
                    add(DeviceSettingMenuFragment(), true)
                } else {
                    dialogMessageSettingsControl.setEditTextError(true)
                }
            }
        }
    }

    private fun connectionResult(){
        // Runs once at creation and uses the same popup code 1 as the disconnect branch of
        // onConnectionChanged.
        networkConnection = checkConnection()
        if(networkConnection!!){
            vb.actSetupNetworkErrorControl.hidePopup()
        }else{
            dismissAllDialogs(fragMng)
            vb.actSetupNetworkErrorControl.showPopup(1)
        }
    }

    override fun onStart() {
        registerNetworkConnectionCheckReceiver()
        super.onStart()
    }

    override fun onDestroy() {
        unregisterNetworkConnectionCheckReceiver()
        super.onDestroy()
    }

    private fun registerNetworkConnectionCheckReceiver() {
        registerReceiver(actSetUpConnectionCheck, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    fun unregisterNetworkConnectionCheckReceiver(){
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the exception is caught here.
            unregisterReceiver(actSetUpConnectionCheck)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            //check connection to host
            Log.e("Connectivity", "Network connect ok, checking server host connection")
            // Uses whatever backend server SettingData holds at this moment, which depends on
            // whether the background load has finished.
            hostConnectionCheck.isConnectedToServer(SettingData.deviceSettings.selectedBackendServer, object : HostConnectionCheckListener {
                override fun onResult(result: Boolean) {
                    isConnectedToServer = result
                    if (isConnectedToServer) {
                        Log.e("Connectivity", "Server host connect ok")
                        handlerMain.post {
                            vb.actSetupNetworkErrorControl.hidePopup()
                        }
                    } else {
                        Log.e("Connectivity", "Server host connect error")
                        handlerMain.post {
                            dismissAllDialogs(fragMng)
                            vb.actSetupNetworkErrorControl.showPopup(2)
                        }
                        // Each failed result delivered to this listener schedules another recheck
                        // 5000 ms later on the main thread.
                        handlerMain.postDelayed({
                            hostConnectionCheck.recheckConnect()
                        }, 5000)
                    }
                }
            })
        } else {
            //show popup network error
            Log.e("Connectivity", "Network connect error")
            // Dialogs are cleared first so that the popup is the only one showing, as in the
            // host-error path.
            handlerMain.post {
                dismissAllDialogs(fragMng)
                vb.actSetupNetworkErrorControl.showPopup(1)
            }
        }
    }
}
