package wee.io.accesscontrol.repository.websocket.model

/**
 * Names of the web socket events
 */
object WebSocketEvent {
    const val POS_DEL = "POS-DEL"

    /**
     * The constant name and its string value differ; refer to the constant, not the literal.
     */
    const val POS_LOCATION = "POS-LLC"

    const val POS_UNL = "POS-UNL"
}
