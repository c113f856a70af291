/*
 * Lists the available software versions fetched through SoftwareVersionPresenter and lets the user
 * download one as an APK. onCreated starts the fetch. The presenter's callbacks toggle a progress
 * view and, on success, bind the list to the adapter on the UI thread. Picking a version stores
 * its URL and name, then opens a confirmation dialog. Its submit listener passes those stored
 * values to downloadApk.
 */
package wee.io.accesscontrol.view.ui.softwareSettings.fragment

import wee.io.accesscontrol.repository.dto.SoftwareVersionDTOResp
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import java.util.ArrayList

import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentSoftwareVersionBinding
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.softwareSettings.adapter.SoftwareVersionAdapter
import wee.io.accesscontrol.view.ui.softwareSettings.softwareUtils.ApkDownloadManager

class SoftwareVersionFragment : BaseFragment<FragmentSoftwareVersionBinding>(FragmentSoftwareVersionBinding::inflate), LifecycleOwner, ISoftwareVersion.View {

    /**
     * Holds the list from the last getSoftwareListSuccess call and stays null until a fetch
     * succeeds.
     */
    var listItems: ArrayList<*> ?= null
    var versionAdapter = SoftwareVersionAdapter()
    lateinit var dialogMessageSettingsControl: DialogMessageSettingsControl
    var selectedVerUrl: String? = ""
    var selectedVerName: String? = ""


    override fun onLiveDataObserve() {
    }
    /**
     * Built with this fragment as its view, so results come back through the ISoftwareVersion.View
     * overrides below.
     */
    var presenter = SoftwareVersionPresenter(this)
    override fun onCreated(state: Bundle?) {
        presenter.getListSoftware()
        versionAdapter.setCurrentVersion(47)
        setupTitleBar()
        setupDialog()
    }

    override fun showProgress() {
        // Posted to the UI thread so the visibility change runs on the main thread whichever
        // thread the presenter calls from.
        activity().runOnUiThread{
            vb.fragSoftwareProcessing.visibility = android.view.View.VISIBLE
        }
    }

    override fun hideProgress() {
        activity().runOnUiThread{
            vb.fragSoftwareProcessing.visibility = android.view.View.GONE
        }
    }

    override fun getSoftwareListFailed(code: Int, message: String) {
        Log.e("getSoftwareListFail","$code - $message")
    }

    override fun getSoftwareListSuccess(data: ArrayList<*>) {
        this.listItems = data
        activity().runOnUiThread{
            // listItems was assigned just before this is posted, which is what the non-null
            // assertion relies on.
            setupRecyclerView(this.listItems!!)
        }
    }

    fun setupRecyclerView(_items: ArrayList<*>){
        versionAdapter.apply {
            bind(vb.fragSoftwareVerRecyclerView)
            @Suppress("UNCHECKED_CAST")
            setSoftwareVersionList(_items as List<SoftwareVersionDTOResp>)

            // Both values are kept in fields because the dialog's submit listener, set once in
            // setupDialog, reads them when the user confirms.
            migrateListener = {
                selectedVerUrl = it.url
                selectedVerName = it.verName
                dialogMessageSettingsControl.setTypeDialog(7)
                it.verName?.let {
                    dialogMessageSettingsControl.setVersionName(it)
                }
                fragmentManager?.let {
                    dialogMessageSettingsControl.show(it, "MIGRATE_DIALOG")
                }
            }
        }
    }

    private fun setupDialog() {
        dialogMessageSettingsControl = DialogMessageSettingsControl()
        dialogMessageSettingsControl.submitListener = {
            downloadApk(selectedVerUrl, selectedVerName)
        }
    }

    fun downloadApk(_selectedVerUrl : String?, _selectedVerName : String?){
        Log.e("URL selected", _selectedVerUrl.toString())
        // The value is in seconds, not milliseconds. It is appended to the version name so
        // repeated downloads get distinct names: name v2 at 1000 seconds gives v21000.apk. A null
        // name becomes the text null.
        val timeDateInMilliseconds = System.currentTimeMillis() / 1000
        var fileName = _selectedVerName + timeDateInMilliseconds + ".apk"
        var downloadManager = ApkDownloadManager(activity(), fileName)

        val url = Uri.parse(_selectedVerUrl)
        downloadManager.start(url)
    }

    private fun setupTitleBar() {
        vb.fragSoftwareVerSettingsTitleBarControl.apply {
            setTitle(5)

            setButtonBackActionClick {
                popBackStack()
            }
        }
    }
}
