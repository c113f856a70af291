/*
 * Controls app start-up. It asks for storage, camera, microphone and location permissions, asking
 * again after any denial, then plays the loading animation. When the animation ends, the presenter
 * loads stored device info and calls back processLocalDataComplete. That method sends an
 * unregistered device to setup; otherwise it syncs 3D face templates and opens the identify screen
 * whether or not the sync succeeds. A watchdog timer restarts the app if the splash stays in the
 * foreground for two minutes.
 */
package wee.io.accesscontrol.view.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

import wee.io.accesscontrol.base.BaseActivity
import wee.io.accesscontrol.databinding.ActivityLoadingBinding
import wee.io.accesscontrol.repository.dto.SyncTemplate3DResp
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.identifyFace.IdentifyFaceRepository
import wee.io.accesscontrol.repository.identifyFace.local.LocalIdentifyImp
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.room.user.UserRoom
import wee.io.accesscontrol.view.ui.control.LoadingControl
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity
import wee.io.accesscontrol.view.ui.setUp.SetupActivity
import wee.io.accesscontrol.view.utils.saveLogSocket

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivityLoadingBinding>(), ISplash.View {


    override fun viewBinding(): ActivityLoadingBinding {
        return ActivityLoadingBinding.inflate(layoutInflater)
    }

    /**
     * Created with this activity as its view, so the presenter's result comes back to
     * processLocalDataComplete.
     */
    var presenter: SplashPresenter = SplashPresenter(this)
        private set
    /**
     * Permissions are requested last. Loading, and with it the data load, starts only after every
     * permission is granted.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        saveLogSocket("onCreate SplashActivity")
        loadConfigApp()
        checkPermission()
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     */
    private var mHandler = Handler()

    /**
     * Removing first keeps a single pending restart. The timer fires 2 * 60 * 1000 = 120000 ms
     * after the latest resume.
     */
    override fun onResume() {
        super.onResume()
        this.mHandler.removeCallbacks(this.mRunReStartApp)
        this.mHandler.postDelayed(this.mRunReStartApp, 2 * 60 * 1000)
    }


    /**
     * Leaving the screen cancels the restart, so it fires only while the splash remains visible.
     */
    override fun onStop() {
        super.onStop()
        this.mHandler.removeCallbacks(this.mRunReStartApp)

    }

    /**
     * Adds a further 1000 ms, so restartApp runs about 121 s after resume.
     */
    private val mRunReStartApp: Runnable = Runnable {
        Log.e("SplashActivity", "restarting app")
        Handler(mainLooper).postDelayed(
            {
                restartApp()
            },
            1000
        )
    }

    fun runLoading() {
        vb.actWeeDoorNetworkLoading?.visibility = View.VISIBLE
        vb.actWeeDoorNetworkLoading?.runLoading()
        vb.actWeeDoorNetworkLoading.initListener(object : LoadingControl.CallBackLoading {
            override fun loadingComplete() {
                presenter.processLocalData()
            }
        })
    }

    override fun processLocalDataComplete(deviceInfo: DeviceInfo?) {
        // An empty uid means no device has been registered. deviceInfo must not be null, because
        // the assertion throws otherwise.
        if (deviceInfo!!.uid.isEmpty()) {

            saveLogSocket("ProcessLocalDataComplete: device info not found!")
            val intent = Intent(this, SetupActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            return
        }
        saveLogSocket("ProcessLocalDataComplete: LocationID - ${deviceInfo.locationID}, LocationName - ${deviceInfo.locationName}")
        // Both outcomes end in IdentifyActivity. On success, the start waits for the local
        // template sync callback; on failure, it follows markSyncTemplate3DPending and
        // updateListFullUser.
        IdentifyFaceRepository.ins.syncUserTemplate3D(object : IHttp.ClientListener<SyncTemplate3DResp> {
            override fun onSuccess(data: SyncTemplate3DResp) {
                Log.e("syncUserTemplate3D", "Success ${data.code} - ${data.message} - items: ${data.result?.size}")
                LocalIdentifyImp.ins.syncUserTemplate3D(data.result) {
                    val intent = Intent(this@SplashActivity, IdentifyActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

            }

            override fun onFailed(code: Int, message: String) {
                Log.e("syncUserTemplate3D", "Failed $code - $message")
                LocalIdentifyImp.ins.markSyncTemplate3DPending()
                UserRoom.updateListFullUser()
                val intent = Intent(this@SplashActivity, IdentifyActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
    }

    fun checkPermission() {
        val permissionListener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                // The grant callback is moved to the UI thread because runLoading changes views.
                runOnUiThread {
                    runLoading()
                }
            }

            override fun onPermissionDenied(deniedPermissions: List<String>) {
                // Denial re-runs the whole request, so the user is asked until all four
                // permissions are granted.
                checkPermission()
            }
        }

        TedPermission.create()
            .setPermissionListener(permissionListener)
            .setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
            .check()
    }
}
