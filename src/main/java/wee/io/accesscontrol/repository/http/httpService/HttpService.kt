/*
 * Starts requests on a background coroutine and turns HttpHelper's raw callbacks into typed
 * client-listener calls. startHttpReq shows progress and then runs a Runnable, which typically
 * sends a HttpClient request using a listener built by initHttpListener. That listener parses the
 * reply for its action code and reports either success or failure.
 */
package wee.io.accesscontrol.repository.http.httpService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.model.HttpResult

class HttpService {
    fun startHttpReq(listener: IHttp.ClientListener<Any?>, onStartFunc: Runnable) {
        listener.onShowProgress()

        // Progress is shown on the calling thread before the launch. Exceptions thrown directly
        // inside the Runnable are reported as -1005 from the IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                onStartFunc.run()
            }
            catch (e: Exception) {
                listener.onFailed(-1005, e.message.toString())
            }
        }
    }

    fun initHttpListener(httpClientListener: IHttp.ClientListener<Any?>, actionCode: Int): IHttp.Listener {
        return object : IHttp.Listener {
                override fun onCompleted(httpResult: HttpResult) {
                    // A completed result must carry a body. A nonzero parse code goes to onFailed,
                    // and only code 0 reaches onSuccess.
                    val (code, message, resp) = HttpClient.ins.processJsonDataResp(httpResult.jsonDataResp!!, actionCode)

                    if (code != 0) httpClientListener.onFailed(code, message)
                    else httpClientListener.onSuccess(resp!!)
                }

                override fun onFailed(httpResult: HttpResult) {
                    // Transport failures pass their code and message through unchanged.
                    httpClientListener.onFailed(httpResult.code, httpResult.message)
                }
            }
        }



    companion object {
        val ins: HttpService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpService()
        }
    }
}
