/*
 * On creation, asks through TedPermission for storage, camera, audio and fine-location
 * permissions, then sets the submit button from the result. When all are granted, the button
 * becomes visible and, once tapped, moves to ScanBarCodeFragment after delayTime. When permissions
 * are denied, the button asks again by running checkPermission. Each denial adds one to
 * permissionDenyCount, and the second denial ends the process.
 */
package wee.io.accesscontrol.view.ui.fragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

import wee.dev.rsid.camera.RealSenseIDImp
import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentSetupwelcomeBinding
import wee.io.accesscontrol.view.ui.scanBarCodeFragment.ScanBarCodeFragment

class SetupWelcomeFragment : BaseFragment<FragmentSetupwelcomeBinding>(FragmentSetupwelcomeBinding::inflate) , LifecycleOwner {
    /**
     * Only ever grows across retries; checkTotalDenyCount reads it after each denial.
     */
    private var permissionDenyCount: Int = 0
    override fun onCreated(savedInstanceState: Bundle?) {
        vb.frgSetupWelcomeSubmit.setText(resources.getString(R.string.button_next))

        checkPermission()

    }

    override fun onLiveDataObserve() {

    }


    private var isGoto: Boolean = false
    private fun checkPermission() {
        // Each check builds a new listener whose callbacks replace the submit click action, so the
        // button always follows the latest result.
        val listener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                vb.frgSetupWelcomeSubmit.visibility = View.VISIBLE
                vb.frgSetupWelcomeAppSetting.visibility = View.INVISIBLE


                vb.frgSetupWelcomeSubmit.setText(resources.getString(R.string.button_next))
                vb.frgSetupWelcomeSubmit.setActionClick {

                    // Being a fragment field, the guard also blocks a second navigation if
                    // permissions are granted again on a later check.
                    if (isGoto) return@setActionClick
                    isGoto = true
                    vb.frgSetupWelcomeSubmit.isClickable = false
                    vb.frgSetupWelcomeSubmit.isEnabled = false

                    vb.frgSetupWelcomeSubmit.showProcessing()
                    Handler().postDelayed({
                        replace(ScanBarCodeFragment() , false)
                    } , delayTime)
                }

            }


            override fun onPermissionDenied(deniedPermissions: List<String>) {
                // Example: the first denial sets the count to 1 and the button asks to allow; the
                // second sets it to 2, which ends the app.
                permissionDenyCount += 1
                checkTotalDenyCount(permissionDenyCount)
                vb.frgSetupWelcomeSubmit.setText(resources.getString(R.string.allow_permission))
                vb.frgSetupWelcomeSubmit.setActionClick {
                    checkPermission()
                }
            }
        }


        // The four permissions are requested together, and a grant callback only runs when none of
        // them is denied.
        TedPermission.create()
            .setPermissionListener(listener)
            .setDeniedMessage(resources.getString(R.string.dialog_desc_permission_required))
            .setGotoSettingButton(true)
            .setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .check()
    }

    // The app is shut down after the permissions are denied twice
    fun checkTotalDenyCount(totalCount: Int){
        when(totalCount){
            2 -> {
                // killProcess ends the app at once, so the camera shutdown has to run before it.
                RealSenseIDImp.shutdownIfCreated()
                Process.killProcess(Process.myPid())
            }
        }
    }

    /**
     * Read only inside the delayed navigation after the submit tap.
     */
    private val delayTime: Long = 2000
}
