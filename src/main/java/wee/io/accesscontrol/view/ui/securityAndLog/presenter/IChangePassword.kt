/*
 * Declares the callbacks a password-change view gets from its presenter: an error code or success.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.presenter

interface IChangePassword{
    interface View{
        fun verifyError(code: Int)
        fun verifySuccess()
    }
}
