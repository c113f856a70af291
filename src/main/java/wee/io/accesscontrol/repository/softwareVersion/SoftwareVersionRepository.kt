/*
 * Singleton entry for the software version list: getListSoftware passes the caller's listener to
 * HttpService.ins.startHttpReq and also, inside its block, to the provider call, so results reach
 * that listener.
 */
package wee.io.accesscontrol.repository.softwareVersion

import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.httpService.HttpService

class SoftwareVersionRepository {
    val softwareProvider = SoftwareVersionProvider()
    fun getListSoftware(listener: IHttp.ClientListener<Any?>) {
        HttpService.ins.startHttpReq(listener) {
            softwareProvider.getListSoftware(listener)
        }
    }


    companion object {
        val ins: SoftwareVersionRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SoftwareVersionRepository()
        }
    }


}
