/*
 * Callbacks a view implements so a presenter can report progress and the result of fetching the
 * version list.
 */
package wee.io.accesscontrol.view.ui.softwareSettings.fragment

import java.util.ArrayList

interface ISoftwareVersion {

    interface View{
        fun showProgress()
        fun hideProgress()

        fun getSoftwareListFailed(code: Int, message: String)
        fun getSoftwareListSuccess(data: ArrayList<*>)

    }

}
