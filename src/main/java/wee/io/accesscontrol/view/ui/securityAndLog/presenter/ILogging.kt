/*
 * Declares an empty view interface that the logging presenter is built with.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.presenter

interface ILogging{
    interface View
}
