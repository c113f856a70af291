/*
 * Holds a reference to its logging view and does nothing further with it.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.presenter

class LoggingPresenter (baseView: ILogging.View){
   val view = baseView
}
