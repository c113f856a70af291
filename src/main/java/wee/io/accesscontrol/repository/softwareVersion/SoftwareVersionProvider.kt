/*
 * Fetches the software version list over HTTP: getListSoftware sends GET request 5 through
 * HttpClient. makeGetListSoftwareVersion wraps the caller's listener in one built by HttpService,
 * which decodes the response as an ArrayList and forwards success or failure unchanged.
 */
package wee.io.accesscontrol.repository.softwareVersion

import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.httpService.HttpClient
import wee.io.accesscontrol.repository.http.httpService.HttpService

class SoftwareVersionProvider {
    fun getListSoftware(listener: IHttp.ClientListener<Any?>) {
        HttpClient.ins.get(5, makeGetListSoftwareVersion(listener))
    }

    fun makeGetListSoftwareVersion(listener: IHttp.ClientListener<Any?>): IHttp.Listener {
        return HttpService.ins.initHttpListener(object : IHttp.ClientListener<ArrayList<*>> {
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }

            override fun onSuccess(data: ArrayList<*>) {
                listener.onSuccess(data)
            }
        }, 5)
    }


}
