package wee.io.accesscontrol.repository.websocket.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A model class that holds the result of web socket
 * that describes the name of event and its actual data.
 */
class WebSocketResult(
    @SerializedName("Event")
    var event: String?,
    @SerializedName("Data")
    var jsonData: JsonObject?
)
