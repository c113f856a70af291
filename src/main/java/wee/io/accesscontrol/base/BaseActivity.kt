/*
 * Base for ViewBinding activities that keeps the screen in immersive full-screen mode. onCreate
 * builds the binding, sets it as content and then calls the subclass's onCreated. The system bars
 * are hidden again on resume and on every tap. Starting and finishing activities uses slide
 * animations. Shared helpers cover connectivity checks, recursive dismissal of settings dialogs,
 * process restart, forcing English and a single settings-input dialog per activity.
 */
package wee.io.accesscontrol.base

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import java.util.Locale
import kotlin.system.exitProcess
import wee.dev.rsid.camera.RealSenseIDImp
import wee.io.accesscontrol.R
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), BaseView {

    abstract fun onCreated(savedInstanceState: Bundle?)

    abstract fun viewBinding(): T

    override fun fragmentContainer(): Int {
        // The default throws, so any subclass whose fragments call BaseFragment.fragmentContainer
        // must override this.
        throw Resources.NotFoundException("ArchView.FragmentContainer() must be implement with resource id return value")
    }

    override fun fragmentActivity(): FragmentActivity = this

    lateinit var vb: T

    fun onViewClick(view: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding exists before onCreated runs, so subclasses can use vb there.
        vb = viewBinding()
        setContentView(vb.root)
        onCreated(savedInstanceState)
        hideSystemUI()
    }


    override fun onResume() {
        super.onResume()
        // Immersive flags are lost when the bars are revealed, so they are reapplied whenever the
        // activity resumes.
        hideSystemUI()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right)
    }

    open fun popBackStack() {
        // This skips any subclass override of onBackPressed and uses the default back handling.
        super.onBackPressed()
    }

    // Tapping outside a focused EditText hides the keyboard; any tap re-applies immersive mode
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // A tap inside the focused EditText's visible rectangle keeps focus and keyboard;
                // a tap outside clears both.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    hideSystemUI()
                }
            } else hideSystemUI()
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(event)
    }

    fun hideSystemUI() {
        val decorView = window.decorView
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
        )
    }

    fun checkConnection(): Boolean {
        val connectivityManager = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
        // Only Wi-Fi or Ethernet counts as connected; for example, a cellular-only network returns
        // false.
        return when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * The method recurses into each fragment's child manager so nested dialogs are found. It
     * dismisses only DialogMessageSettingsControl instances, allowing state loss so it works after
     * state is saved.
     */
    fun dismissAllDialogs(manager: FragmentManager?) {
        val fr = manager?.fragments ?: return
        for (f in fr) {
            if (f != null) {
                if (f is DialogMessageSettingsControl) {
                    f.dismissAllowingStateLoss()
                }
                val cm = f.childFragmentManager
                dismissAllDialogs(cm)
            }
        }
    }

    fun restartApp() {
        Log.e("RestartApp", "restarting app from BaseActivity")
        val restartIntent = packageManager.getLaunchIntentForPackage(packageName)
        val intent =  PendingIntent.getActivity(this, 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        RealSenseIDImp.shutdownIfCreated()
        startActivity(restartIntent)
        // The process exits right after the launch intent is sent.
        exitProcess(2)
    }

    fun loadConfigApp() {
        // This always forces English, unlike App.changeLocaleLag, which applies the saved code.
        val locale = Locale("en")
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * One dialog instance per activity, created on first use; reusing it is what makes the isAdded
     * check below work.
     */
    val dialogMessageSettingsControl by lazy { DialogMessageSettingsControl() }


    fun showDialogMsgSettingCtl(block: (String) -> Unit) {
        val dialog = dialogMessageSettingsControl
        // If the settings menu is shown or the dialog is already up, the call returns and block is
        // never invoked.
        if (DeviceSettingMenuFragment.isShown) return
        if (dialog.isAdded) return
        dialog.setTypeDialog(0)
        // The listener is replaced on each call, so only the latest block receives the submitted
        // text.
        dialog.submitListener = { block.invoke(it) }
        // showNow commits synchronously, so isAdded is true at once and a second call is rejected.
        dialog.showNow(supportFragmentManager, "INPUT_DIALOG")
    }
}
