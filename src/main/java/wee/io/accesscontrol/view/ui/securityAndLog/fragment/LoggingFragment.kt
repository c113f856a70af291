/*
 * Lets the user pick between the Basic and Debug logging types and apply the choice. Tapping a row
 * only moves the selection and records the pick in prefLogging. The shared
 * SettingData.deviceSettings changes only when Apply is pressed: the handler stores the pick, runs
 * the onLoggingTypeChange callback, saves the settings and schedules an app restart.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.lifecycle.LifecycleOwner

import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentLoggingBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.view.ui.securityAndLog.presenter.ILogging
import wee.io.accesscontrol.view.ui.securityAndLog.presenter.LoggingPresenter

class LoggingFragment : BaseFragment<FragmentLoggingBinding>(FragmentLoggingBinding::inflate),
    LifecycleOwner,
    ILogging.View {
    private var currentView: View? = null
    private var basicLog = ""
    private var debugLog = ""
    /**
     * Holds the pending choice. Taps overwrite it with "Basic" or "Debug", and only the Apply
     * handler reads it.
     */
    private var prefLogging = SettingData.deviceSettings.selectedLoggingType


    /**
     * The parent sets this before adding the fragment. It is invoked after the new type is stored,
     * so it reads the updated value.
     */
    var onLoggingTypeChange: () -> Unit = {}

    private var presenter = LoggingPresenter(this)

    override fun onCreated(state: Bundle?) {
        setUpApplyButton()
        setUpTitleBar()
        setUpItemViews()
        onBindSelectedLogging()
    }

    override fun onLiveDataObserve() {}

    /**
     * Only the exact strings "Basic" and "Debug" mark a row. Any other stored value, an empty one
     * included, leaves both rows unselected.
     */
    fun onBindSelectedLogging() {
        when (SettingData.deviceSettings.selectedLoggingType) {
            "Basic" -> {
                vb.fragLoggingBasic.isSelected = true
            }
            "Debug" -> {
                vb.fragLoggingDebug.isSelected = true
            }
            else ->{
                vb.fragLoggingBasic.isSelected = false
                vb.fragLoggingDebug.isSelected = false
            }
        }
    }

    private fun setUpItemViews() {
       // Each handler clears the other row itself because currentView starts null, so a row
       // selected by onBindSelectedLogging would not be cleared through onServiceChanged.
       vb.fragLoggingBasic.setOnClickListener {
           onServiceChanged(it)
           vb.fragLoggingDebug.isSelected = false
           prefLogging = "Basic"
           Log.d("save", SettingData.deviceSettings.selectedLoggingType)
       }
        vb.fragLoggingDebug.setOnClickListener {
            onServiceChanged(it)
            vb.fragLoggingBasic.isSelected = false
            prefLogging = "Debug"
            Log.d("save", SettingData.deviceSettings.selectedLoggingType)
        }
    }

    private fun setUpTitleBar() {
        vb.fragLoggingSettingsTitleBarControl.apply {
            setTitle(9)
            setButtonBackActionClick {
                popBackStack()
            }
        }
    }

    fun setUpApplyButton() {
        vb.fragLoggingButtonControlApply.apply {
            setText(resources.getString(R.string.label_apply))
            setOnClickListener {
                // Applying without a tap keeps the stored type.
                SettingData.deviceSettings.selectedLoggingType = prefLogging
                // Runs before the save, while deviceSettings already holds prefLogging.
                onLoggingTypeChange()


                SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)

                // Restart the app after a short delay
                val handler = Handler()
                // The no-argument Handler uses the looper of the click thread, the main thread, so
                // the restart runs 2000 ms after Apply is pressed.
                handler.postDelayed(
                    {
                        activity().restartApp()
                    }, 2000
                );
            }
        }
    }

    /**
     * Keeps a single selection: it deselects the previously tapped row, selects v and remembers
     * it. A null v only clears the previous selection.
     */
    private fun onServiceChanged(v: View?) {
        currentView?.isSelected = false
        v?.isSelected = true
        currentView = v
    }
}
