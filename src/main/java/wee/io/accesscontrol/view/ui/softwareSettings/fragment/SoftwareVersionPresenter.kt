/*
 * Requests the software version list from SoftwareVersionRepository and forwards the outcome to
 * the view. Progress is shown when the repository signals it. On success or failure the result is
 * delivered first and the progress indicator is hidden after it.
 */
package wee.io.accesscontrol.view.ui.softwareSettings.fragment

import android.util.Log

import java.util.ArrayList

import wee.io.accesscontrol.repository.dto.SoftwareVersionDTOResp
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.softwareVersion.SoftwareVersionRepository

class SoftwareVersionPresenter(baseView : ISoftwareVersion.View) {
    var view : ISoftwareVersion.View = baseView

    fun getListSoftware(){
        SoftwareVersionRepository.ins.getListSoftware(object : IHttp.ClientListener<ArrayList<SoftwareVersionDTOResp>>{
            override fun onSuccess(data: ArrayList<SoftwareVersionDTOResp>) {
                Log.e("Success", data.toString())
                // The typed list reaches the view as ArrayList<*>, and the view casts it back to
                // SoftwareVersionDTOResp.
                view.getSoftwareListSuccess(data)
                view.hideProgress()
            }

            override fun onShowProgress() {
                view.showProgress()
            }

            override fun onFailed(code: Int, message: String) {
                Log.e("Fail", "$code - $message")
                view.getSoftwareListFailed(code, message)
                view.hideProgress()
            }
        })
    }

}
