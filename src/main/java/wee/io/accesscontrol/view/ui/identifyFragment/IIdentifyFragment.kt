/*
 * Declares the callbacks a presenter uses to send results back to the screen that shows them. They
 * cover palm and face identification outcomes, access image upload results and a data reset.
 */
package wee.io.accesscontrol.view.ui.identifyFragment

import wee.digital.log.data.EnrollItem
import wee.io.accesscontrol.repository.model.UserInfo

interface IIdentifyFragment {

    interface View  {
        fun identifyFaceSuccess(enrollItem: EnrollItem?, user: UserInfo)
        fun identifyFaceFailed(enrollItem: EnrollItem?, errCode: Int, errMsg: String)
        fun identifyPalmSuccess(enrollItem: EnrollItem?, user: UserInfo)
        fun identifyPalmFailed(errCode: Int, errMsg: String, isNotRegistered: Boolean)
        fun uploadAccessImageSuccess()
        fun uploadAccessImageFailed(errCode: Int, errMsg: String, sessionKey: String)
        fun resetData()
    }

}
