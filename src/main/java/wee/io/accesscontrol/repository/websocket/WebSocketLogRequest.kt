package wee.io.accesscontrol.repository.websocket

/** Tags a socket's request with the LogBook entry of its handshake. */
class WebSocketLogRequest(val id: String)
