package wee.io.accesscontrol.palm

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import wee.digital.library.extension.toast
import wee.digital.log.LogBook

/**
 * UI-side bridge to the isolated palm process.
 *
 * The UI talks to [PalmService] over a [Messenger]; [PalmService] reports results
 * back with the reverse Messenger sent in the `replyTo` field of every outgoing
 * message (handled in [incoming]).
 *
 * All callbacks are delivered on the main thread.
 */
object PalmDevice {

    // Serial of the attached palm device, "" while unknown.
    @Volatile
    var deviceSN: String = ""
        private set

    @Volatile
    var isDeviceConnected: Boolean = false
        private set

    /** While the palm scanning UI is open. */
    @Volatile
    private var wantCapture: Boolean = false

    /**
     * Set while registration waits on a hand or upload, so a process death can fail it.
     */
    private var isRegisterPending: Boolean = false

    /** Set once a capture is reported, cleared when the match result arrives or capture stops. */
    private var isQueryPending: Boolean = false

    /** While the live preview is enabled; re-sent after the service reconnects. */
    private var wantPreview: Boolean = false

    /** Last config reported by the service. */
    @Volatile
    private var serverConfig: PalmServerConfig? = null

    @Volatile
    var listener: Listener? = null

    // in-flight vendor-SDK api calls -> log ids, so a response is paired with its request.
    private val pendingApiLogs = mutableMapOf<String, String>()

    /**
     * The ServiceConnection callbacks and incoming both run on the main thread, so pendingApiLogs
     * is only touched there.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The application context is kept, not the caller's, because this object outlives any
     * Activity.
     */
    private var appContext: Context? = null

    /** Recent status lines, snapshotted from [PalmService] over the messenger. */
    private val statusHistory = ArrayDeque<String>()

    private var service: Messenger? = null
    private var isBound = false

    fun start(context: Context) {
        // Repeated calls are ignored while bound.
        if (isBound) return
        val app = context.applicationContext.also { appContext = it }
        isBound = app.bindService(
            Intent(app, PalmService::class.java),
            connection,
            Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT
        )
        // A failed first bind schedules no retry. start() must be called again.
        if (!isBound) onStatus("bind palm service fail")
    }

    fun startCapture() {
        wantCapture = true
        send(2)
    }

    fun stopCapture() {
        wantCapture = false
        // Clearing this means a disconnect after stopping reports no failed match.
        isQueryPending = false
        send(3)
    }

    /** Tells the service that a USB device was attached. */
    fun onUsbAttached() {
        send(4)
    }

    fun setLed(led: PalmLed) {
        // The service reads the LED from arg1 as a PalmLed ordinal, so both sides depend on the
        // enum order.
        send(5, led.ordinal)
    }

    fun setPreviewEnabled(enabled: Boolean) {
        wantPreview = enabled
        send(10, if (enabled) 1 else 0)
    }

    /**
     * Sends one dataset sample for [userId]; the entries of [extra] are added as
     * string fields of the sample.
     */
    fun saveDatasetSample(
        featureId: Int,
        userId: String,
        extra: Map<String, String>
    ) {
        send(
            11,
            featureId,
            Bundle().apply {
                // Extras go in first so that the userId under "value" always wins over an extra
                // that uses the same key.
                extra.forEach { (k, v) -> putString(k, v) }
                putString("value", userId)
            }
        )
    }

    /**
     * Messages sent while no service is connected are dropped. The wantCapture and wantPreview
     * flags let onServiceConnected replay them.
     */
    fun send(what: Int, arg1: Int = 0, data: Bundle? = null) {
        val target = service ?: return
        try {
            val message = Message.obtain(null, what).also {
                // Every message carries the reply Messenger, so the service always knows where to
                // answer.
                it.replyTo = incoming
                it.arg1 = arg1
                if (data != null) it.data = data
            }
            target.send(message)
        } catch (e: RemoteException) {
            Log.w(TAG, "send $what fail: ${e.message}")
        }
    }

    /**
     * Replies and callbacks run on the main thread, so the UI doesn't have to
     * care about threads at all.
     */
    private val incoming = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val data = msg.data
            when (msg.what) {
                // device connected
                112 -> {
                    val name = data.getString("name").orEmpty().ifEmpty { "VP930" }
                    val sn = data.getString("value").orEmpty()
                    // An empty serial keeps the previous known value.
                    if (sn.isNotEmpty()) deviceSN = sn
                    toast("Đã nhận thiết bị palm: $name" + if (sn.isNotEmpty()) " (SN: $sn)" else "")
                    setConnected(true)
                }

                // device disconnected
                113 -> {
                    setConnected(false)
                }

                // status line (+ history snapshot)
                101 -> {
                    // The service's history replaces the local one entirely. Local lines added
                    // since are lost.
                    data.getStringArrayList("history")?.let { remote ->
                        synchronized(statusHistory) {
                            statusHistory.clear()
                            statusHistory.addAll(remote)
                        }
                    }
                    data.getString("text")?.let { onStatus(it) }
                }

                // palm detected / lost
                102 -> {
                    listener?.onPalmDetected(data.getBoolean("value"))
                }

                // hint
                103 -> {
                    listener?.onPalmHint(
                        PalmHint(
                            data.getInt("value"),
                            data.getString("name").orEmpty(),
                            data.getString("desc").orEmpty()
                        )
                    )
                }

                // capture result
                104 -> {
                    // This marks a match as outstanding, so a process death before message 105
                    // reports a failed match.
                    isQueryPending = true
                    data.getString("text")?.let { listener?.onPalmCapture(it) }
                }

                // match result
                105 -> {
                    isQueryPending = false
                    val vo = PalmMatchResult.fromBundle(data)
                    // This overwrites the serial even when the result carries an empty one.
                    deviceSN = vo.deviceSN
                    // The match ends the scan, so a later reconnect must not resume capture.
                    wantCapture = false
                    listener?.onPalmMatched(vo)
                }

                // tip, ordinal in arg1
                106 -> {
                    // An arg1 outside PalmTip's ordinals is ignored.
                    PalmTip.values().getOrNull(msg.arg1)?.let { listener?.onPalmTip(it) }
                }

                // register progress
                107 -> {
                    val event = PalmRegisterEvent.fromBundle(data)
                    // Only these in-progress stages keep a registration pending. Any other stage
                    // clears it, so a disconnect afterwards reports no failure.
                    isRegisterPending = event.stage in setOf(
                        PalmRegisterEvent.Stage.WAIT_LEFT,
                        PalmRegisterEvent.Stage.WAIT_RIGHT,
                        PalmRegisterEvent.Stage.WRONG_HAND,
                        PalmRegisterEvent.Stage.UPLOADING
                    )
                    listener?.onPalmRegister(event)
                }

                // server config
                108 -> {
                    val vo = PalmServerConfig.fromBundle(data)
                    serverConfig = vo
                    listener?.onPalmConfig(vo)
                }

                // region of interest
                109 -> {
                    data.getIntArray("value")?.let { listener?.onPalmRoi(PalmRoi.fromIntArray(it)) }
                }

                // preview frame
                110 -> {
                    data.getByteArray("value")?.let { listener?.onPalmPreview(it) }
                }

                // SDK api log (request or response)
                111 -> {
                    // A log message without an id cannot be paired and is ignored. This return
                    // leaves handleMessage.
                    val id = data.getString("id") ?: return
                    if (!data.getBoolean("finished")) {
                        pendingApiLogs[id] = LogBook.saveRequest(
                            data.getString("url").orEmpty(),
                            "PALM SDK",
                            data.getString("request").orEmpty(),
                            data.getLong("time", System.currentTimeMillis())
                        )
                    } else {
                        // A response whose request is unknown is dropped. This includes late
                        // replies after a disconnect has already failed and cleared the pending
                        // entries.
                        pendingApiLogs.remove(id)?.let { apiId ->
                            LogBook.saveResponse(
                                apiId,
                                data.getInt("code"),
                                data.getString("error") ?: "SDK result",
                                data.getString("response"),
                                data.getString("error")?.let(::IllegalStateException),
                                data.getLong("time", System.currentTimeMillis())
                            )
                        }
                    }
                }
            }
        }
    })

    /**
     * Rebinds the palm service when it is still bound but the system has not
     * restarted it after a disconnect; reschedules itself every 15 s while the
     * bind succeeds.
     */
    private val rebindRunnable = Runnable { rebindIfStillDisconnected() }

    fun rebindIfStillDisconnected() {
        // Nothing to do when the app was never bound or the service is already back.
        if (!isBound || service != null) return
        val context = appContext ?: return
        onStatus("palm service not restarted by system -> rebind")
        try {
            // Unbind first so the new bind replaces the old one. It throws
            // IllegalArgumentException when the connection is not registered, which is harmless
            // here.
            context.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "unbind: ${e.message}")
        }
        isBound = context.bindService(
            Intent(context, PalmService::class.java),
            connection,
            Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT
        )
        // This keeps retrying every 15 s. If a bind fails, isBound becomes false, the chain stops,
        // and only start() can bind again.
        if (isBound) mainHandler.postDelayed(rebindRunnable, 15_000L)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            Log.i(TAG, "palm service connected")

            // the service is back -> the delayed rebind is no longer needed
            mainHandler.removeCallbacks(rebindRunnable)
            service = Messenger(binder)
            // Message 1 is sent first on every (re)connect, so the service has a replyTo before
            // capture or preview requests.
            send(1)
            // resume scanning if a capture UI is still open
            if (wantCapture) send(2)
            // same for the live preview
            if (wantPreview) send(10, 1)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Sends are dropped from here until the next connect.
            service = null

            // fail every api call still waiting on the dead process
            pendingApiLogs.values.forEach { id ->
                LogBook.saveResponse(
                    id,
                    IllegalStateException("Palm process disconnected during SDK call")
                )
            }
            // Cleared so a response arriving after reconnect is not logged twice.
            pendingApiLogs.clear()

            onStatus("palm process died, waiting for restart")
            setConnected(false)

            // rebind ourselves if the system does not restart the service
            mainHandler.removeCallbacks(rebindRunnable)
            mainHandler.postDelayed(rebindRunnable, 15_000L)

            // fail any flow still waiting on the dead process
            listener?.onPalmDetected(false)
            // A registration that was mid-flow gets a synthetic FAILED event with result -2.
            if (isRegisterPending) {
                isRegisterPending = false
                listener?.onPalmRegister(
                    PalmRegisterEvent(
                        stage = PalmRegisterEvent.Stage.FAILED,
                        message = "palm process crashed",
                        requestId = -2
                    )
                )
            }
            if (isQueryPending) {
                isQueryPending = false
                // This stops the reconnect handler from restarting a scan that was reported as
                // failed.
                wantCapture = false
                listener?.onPalmMatched(
                    PalmMatchResult(
                        0,
                        -2,
                        "palm process crashed while querying matching service",
                        -1,
                        deviceSN,
                        0L
                    )
                )
            }
        }
    }

    fun setConnected(connected: Boolean) {
        // Repeated connect or disconnect reports are not forwarded to the listener.
        if (isDeviceConnected == connected) return
        isDeviceConnected = connected
        listener?.onPalmConnection(connected)
    }

    fun onStatus(message: String) {
        Log.i(TAG, message)
        // statusHistory is also replaced from the messenger handler, so both paths lock it. It is
        // capped at 50 lines, dropping the oldest first.
        synchronized(statusHistory) {
            statusHistory.addLast(message)
            while (statusHistory.size > 50) statusHistory.removeFirst()
        }
        // This is posted even on the main thread, so the listener always hears of it after
        // onStatus returns.
        mainHandler.post {
            listener?.onPalmStatus(message)
        }
    }

    interface Listener {
        /** Palm sensor saw (or lost) a hand. */
        fun onPalmDetected(detected: Boolean)

        /** SDK hint. */
        fun onPalmHint(hint: PalmHint) {}

        /** Live preview frame. */
        fun onPalmPreview(jpeg: ByteArray)

        /** registration progress (see [PalmRegisterEvent.Stage]) */
        fun onPalmRegister(event: PalmRegisterEvent) {}

        fun onPalmConnection(connected: Boolean)

        /** human-readable sdk/service status line */
        fun onPalmStatus(message: String) {}

        fun onPalmCapture(text: String)

        fun onPalmMatched(result: PalmMatchResult)

        fun onPalmRoi(roi: PalmRoi)

        fun onPalmTip(tip: PalmTip)

        /** Server config reported by the SDK. */
        fun onPalmConfig(config: PalmServerConfig) {}
    }

    private const val TAG = "PalmDevice"
}
