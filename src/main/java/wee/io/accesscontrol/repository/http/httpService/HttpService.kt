package wee.io.accesscontrol.repository.http.httpService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HttpService {
    fun startHttpReq(listener: wee.io.accesscontrol.repository.http.base.IHttp.ClientListener<Any?>, onStartFunc: Runnable) {
        listener.onShowProgress()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                onStartFunc.run()
            }
            catch (e: Exception) {
                listener.onFailed(-1005, e.message.toString())
            }
        }
    }

    fun initHttpListener(httpClientListener: wee.io.accesscontrol.repository.http.base.IHttp.ClientListener<Any?>, actionCode: Int): wee.io.accesscontrol.repository.http.base.IHttp.Listener {
        return object : wee.io.accesscontrol.repository.http.base.IHttp.Listener {
                override fun onCompleted(httpResult: wee.io.accesscontrol.repository.http.model.HttpResult) {
                    val (code, message, resp) = HttpClient.ins.processJsonDataResp(httpResult.jsonDataResp!!, actionCode)

                    if (code != 0) httpClientListener.onFailed(code, message)
                    else httpClientListener.onSuccess(resp!!)
                }

                override fun onFailed(httpResult: wee.io.accesscontrol.repository.http.model.HttpResult) {
                    httpClientListener.onFailed(httpResult.code, httpResult.message)
                }
            }
        }



    companion object {
        val ins: wee.io.accesscontrol.repository.http.httpService.HttpService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            wee.io.accesscontrol.repository.http.httpService.HttpService()
        }
    }
}
