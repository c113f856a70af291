/*
 * Hosts the identification screen. On creation the presenter loads stored device data on a
 * background thread, and when that finishes the screen shows either the location linking fragment
 * or the identify fragment and opens the web socket. Presenter callbacks can arrive off the main
 * thread, so UI changes go through runOnUiThread or the main handler. A connectivity receiver
 * registered in onResume and unregistered in onStop runs a two step check, network first and then
 * the backend host, and shows error popup 1 or 2. The settings menu opens from the version label
 * after a password check.
 */
package wee.io.accesscontrol.view.ui.identifyActivity

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.fragment.app.FragmentManager

import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseActivity
import wee.io.accesscontrol.base.HostConnectionCheckListener
import wee.io.accesscontrol.databinding.ActivityIdentifyBinding
import wee.io.accesscontrol.palm.PalmDevice
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.SettingData

import wee.io.accesscontrol.repository.identifyFace.local.LocalIdentifyImp
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.repository.utils.internetAvailable
import wee.io.accesscontrol.view.ui.connectionCheck.HostConnectionCheck
import wee.io.accesscontrol.view.ui.connectionCheck.IConnectivityListener
import wee.io.accesscontrol.view.ui.connectionCheck.NetworkConnectionCheck
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.ui.identifyFragment.IdentifyFragment
import wee.io.accesscontrol.view.ui.locationLink.LocationLinkFragment
import wee.io.accesscontrol.view.ui.splash.SplashActivity
import wee.io.accesscontrol.view.utils.ProximitySensorUtil
import wee.io.accesscontrol.view.utils.saveLogSocket

class IdentifyActivity  : BaseActivity<ActivityIdentifyBinding>(), IIdentifyActivity.View, IConnectivityListener,
    ProximitySensorUtil.Listener{
    lateinit var fragMng: FragmentManager
    /**
     * Last result of the backend host check, written from the callback in onConnectionChanged.
     */
    var isConnectedToServer: Boolean = false;
    /**
     * Null until connectionResult first runs, then holds the result of checkConnection.
     */
    var networkConnection: Boolean? = null;
    var actIdentifyConnectionCheck: NetworkConnectionCheck = NetworkConnectionCheck(this)
    var hostConnectionCheck: HostConnectionCheck = HostConnectionCheck()
    /**
     * Bound to the main looper, so UI work and delayed rechecks posted here run on the main thread
     * whichever thread posts them.
     */
    val mHandlerMain = Handler(Looper.getMainLooper())
    val presenter: IdentifyActivityPresenter = IdentifyActivityPresenter(this)

    override fun fragmentContainer() : Int {
        return R.id.identify_frame_fragment
    }

    override fun viewBinding() : ActivityIdentifyBinding {
        return ActivityIdentifyBinding.inflate(layoutInflater)
    }

    override fun onCreated(state: Bundle?) {
        saveLogSocket("IdentifyActivity onCreated")
        Log.e("Act identify", "onCreated")
        // Starts the background load; its completion, processLocalDataComplete, picks the fragment
        // and opens the socket.
        presenter.loadLocalData()
        fragMng = supportFragmentManager
        setUpDialog()
        PalmDevice.start(this)
    }

    override fun connectWebSocketSuccess() {

    }

    override fun connectWebSocketFailed() {
        Log.e("connectWebSocket", "Failed")
        // A looper-less Handler() binds to the calling thread's looper, so it is created inside
        // runOnUiThread to get the main one; each failed connect schedules another attempt 5000 ms
        // later.
        runOnUiThread {
            Handler().postDelayed({
                presenter.connectWebSocket()
            }, 5000)
        }
    }

    override fun updateLocationComplete(isLink: Boolean) {
        runOnUiThread {
            if (isLink) {
                checkLocationID()
            } else {
                startActivity(Intent(applicationContext, SplashActivity::class.java))
            }
        }
    }

    override fun deviceNotFound() {
        runOnUiThread {
            // Stored device info is cleared first, so the restart 500 ms later begins without it.
            BaseData.ins.resetDeviceInfo()
            Handler().postDelayed({
                restartApp()
            }, 500)
        }
    }

    override fun eventUndefined(event: String) {
        Log.e("Event Undefined", event)
    }

    /**
     * Runs on the presenter's loader thread, so connectionResult and connectWebSocket below run
     * there too, while the label and fragment work is pushed to the UI thread.
     */
    override fun processLocalDataComplete(deviceInfo: DeviceInfo?, deviceSettings: DeviceSettings?) {
        Log.e("identifyAct", "Load local data done: UID - ${deviceInfo?.uid}, LocName - ${deviceInfo?.locationName}, Curr server - ${deviceSettings?.selectedBackendServer}")
        runOnUiThread {
            // Reads the shared BaseData copy, which the presenter assigned just before this call,
            // and builds a label such as "title: Gate 1 - Lobby".
            val deviceInfo = BaseData.deviceInfo;
            vb.frgIdentifyLocation.text = resources.getString(R.string.title_location_name) + ": " + deviceInfo.name + " - " + deviceInfo.locationName
            checkLocationID()
        }
        connectionResult()
        presenter.connectWebSocket()
    }

    override fun onStop() {
        Log.e("IdentifyActivity", "onStop")
        // Unregistering here pairs with the registration in onResume.
        unRegisterNetworkConnectionCheckReceiver()
        super.onStop()
    }

    override fun onResume() {
        Log.e("IdentifyActivity", "onResume")
        registerNetworkConnectionCheckReceiver()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setUpDialog() {
        vb.actIdentifyStatusBarControl.setVersionClick {
            showDialogMsgSettingCtl { pass ->
                if(presenter.checkValidPassword(pass)){
                    dialogMessageSettingsControl.dismiss()
                    add(DeviceSettingMenuFragment(), true)
                }else{
                    dialogMessageSettingsControl.setEditTextError(true)
                }
            }
        }
    }

    fun connectionResult() {
        networkConnection = checkConnection()
        // A null result from checkConnection counts as no internet for the shared
        // internetAvailable flag.
        internetAvailable = networkConnection ?: false
        mHandlerMain.post {
            // Popup 1 means no network, and any open dialogs are dismissed before it is shown.
            if (networkConnection!!) {
                presenter.connectWebSocket()
                vb.actIdentifyNetworkErrorControl.hidePopup()
            } else {
                dismissAllDialogs(manager = fragMng)
                vb.actIdentifyNetworkErrorControl.showPopup(1)
            }
        }
    }

    fun registerNetworkConnectionCheckReceiver() {
            registerReceiver(actIdentifyConnectionCheck, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unRegisterNetworkConnectionCheckReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not currently
        // registered, so the exception is caught and only printed.
        try {
            unregisterReceiver(actIdentifyConnectionCheck)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun checkLocationID(){
        saveLogSocket("checkLocID - ${BaseData.deviceInfo.locationID}")
        // A null or empty location ID means the device is not linked yet, so the linking fragment
        // is shown; otherwise identification starts.
        if(BaseData.deviceInfo.locationID.isNullOrEmpty()){
            replace(LocationLinkFragment(), false)
        }else{
            replace(IdentifyFragment(), false)
        }
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            Log.e("Connectivity", "Network connect ok, checking server host connection");
            // Waits 2000 ms after the network comes up before probing the selected backend server.
            Handler().postDelayed({
                hostConnectionCheck.isConnectedToServer(
                    SettingData.deviceSettings.selectedBackendServer,
                    object : HostConnectionCheckListener {
                        override fun onResult(isSuccess: Boolean) {
                            isConnectedToServer = isSuccess;
                            // On success any pending 3D template sync is retried and the popup
                            // hidden; on failure popup 2 is shown and recheckConnect runs 5000 ms
                            // later.
                            if (isConnectedToServer) {
                                Log.e("Connectivity", "Server host connect ok");
                                LocalIdentifyImp.ins.retrySyncTemplate3DIfPending()
                                // UI changes go through mHandlerMain because the host check result
                                // may arrive on any thread.
                                mHandlerMain.post {
                                    vb.actIdentifyNetworkErrorControl.hidePopup()
                                }
                            } else {
                                Log.e("Connectivity", "Server host connect error");
                                mHandlerMain.post {
                                    dismissAllDialogs(manager = fragMng)
                                    vb.actIdentifyNetworkErrorControl.showPopup(2)
                                }
                                mHandlerMain.postDelayed({ hostConnectionCheck.recheckConnect() }, 5000);
                            }
                        }

                    })
            }, 2000);
        } else {
            Log.e("Connectivity", "Network connect error");
            mHandlerMain.post {
                dismissAllDialogs(manager = fragMng)
                vb.actIdentifyNetworkErrorControl.showPopup(1)
            }
        }
    }

    /**
     * Proximity sensor values are ignored.
     */
    override fun onValueChange(value: Int) {
    }
}
