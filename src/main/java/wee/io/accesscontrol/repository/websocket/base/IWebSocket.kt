package wee.io.accesscontrol.repository.websocket.base

import wee.io.accesscontrol.repository.websocket.model.WebSocketResult

interface IWebSocket {
    /**
     * Receives the connection state, failures and results of the web socket.
     */
    interface ClientListener {
        fun onConnect(isConnected: Boolean)
        fun onFailed(code: Int, message: String)
        /**
         * Both onResult overloads default to no-op, so a listener overrides only the form it
         * needs.
         */
        fun onResult(event: String) {}
        fun onResult(result: WebSocketResult) {}
    }
}
