/*
 * Declares the empty view type that the scan presenter is built with.
 */
package wee.io.accesscontrol.view.ui.scanBarCodeFragment

interface IScanBarCode {
    interface View
}
