/*
 * Mutable response holder; the empty constructor leaves an empty reqId and message, code -1 and
 * null data until fields are set.
 */
package wee.io.accesscontrol.view.model

import org.json.JSONObject

class ApiResp {
    var reqId: String = ""
    var code: Int = -1
    var message: String = ""
    var data: JSONObject? = null
    constructor()
    constructor(reqId : String, code: Int, message: String, data: JSONObject?){
        this.reqId = reqId
        this.code = code
        this.message = message
        this.data = data
    }
}
