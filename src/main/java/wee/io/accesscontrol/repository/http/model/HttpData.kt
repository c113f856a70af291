/*
 * Bundles one HTTP request's POST flag, URL, payload, post type and optional listener.
 */
package wee.io.accesscontrol.repository.http.model

import wee.io.accesscontrol.repository.http.base.IHttp

data class HttpData(
    val isHttpPost: Boolean,
    val regUrl: String,
    val dataReq: Any?,
    val httpPostType: Int,
    val httpListener: IHttp.Listener?
)
