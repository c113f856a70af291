/*
 * Callback contracts: Listener receives the raw HttpResult, while ClientListener offers typed
 * success, failure and progress callbacks with no-op defaults.
 */
package wee.io.accesscontrol.repository.http.base

import wee.io.accesscontrol.repository.http.model.HttpResult

interface IHttp {
    interface Listener {
        fun onCompleted(result: HttpResult)
        fun onFailed(result: HttpResult)
    }

    interface ClientListener<out T> {
        fun onSuccess() {}
        fun onSuccess(data: @UnsafeVariance T)
        fun onFailed(code: Int, message: String)
        fun onShowProgress() {}
    }
}
