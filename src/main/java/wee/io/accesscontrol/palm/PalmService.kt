/*
 * Hosts the palm engine in a bound service and relays traffic between it and a single Activity
 * over Messenger. Incoming codes 2 to 11 drive PalmEngine, and engine callbacks go back out as
 * codes 101 to 113. Code 1 must come first: it records replyTo as the client, flushes buffered API
 * events, then replays the status history, server config and device info. Until a client exists,
 * send silently drops messages, except API events, which onPalmApi queues instead.
 */
package wee.io.accesscontrol.palm

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log

/**
 * 掌静脉引擎宿主服务。
 *
 * Activity 通过 Messenger 双向消息通讯：
 *  - client→service（incoming）：开/关采集、注册、设备控制、LED、预览开关
 *  - service→client（client）：状态/掌检测/采集画面/匹配结果/注册状态/设备信息
 */
class PalmService : Service(), PalmEngine.Callback {

    /**
     * The Handler is bound to the main looper, so every command reaches PalmEngine on the main
     * thread.
     */
    private val incoming = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Activity 起来了：先注册 replyTo，再回放所有缓冲的 API 事件，保证时序
                    synchronized(pendingApiEvents) {
                        // Client is set under the same lock onPalmApi uses, so no new event can be
                        // sent directly ahead of older buffered ones.
                        client = msg.replyTo
                        while (pendingApiEvents.isNotEmpty()) send(111, pendingApiEvents.removeFirst())
                    }
                    send(101, Bundle().apply {
                        // The log is copied into an ArrayList because putStringArrayList only
                        // accepts that type.
                        putStringArrayList("history", ArrayList(PalmEngine.statusLog))
                    })
                    send(108, PalmEngine.serverConfig.toBundle())
                    // Reuses the device-ready callback, so a client that binds after the device
                    // was found still receives its name and SN.
                    PalmEngine.deviceName?.let { onPalmDeviceReady(it, PalmEngine.deviceSN) }
                }
                2 -> PalmEngine.startCapture()
                3 -> PalmEngine.stopCapture()
                4 -> PalmEngine.onUsbAttached()
                // arg1 is an ordinal into PalmLed, and out-of-range values are ignored.
                5 -> PalmLed.values().getOrNull(msg.arg1)?.let { PalmEngine.setLed(it) }
                6 -> PalmEngine.startRegister()
                7 -> PalmEngine.cancelRegister()
                8 -> PalmEngine.deleteFeatureId(msg.arg1)
                9 -> PalmEngine.setServerConfig(PalmServerConfig.fromBundle(msg.data))
                // Preview is on only when arg1 equals 1.
                10 -> PalmEngine.isPreviewEnabled = (msg.arg1 == 1)
                11 -> {
                    // "value" 携带用户 ID，其余键作为样本附加数据
                    val d = Bundle(msg.data)
                    val userId = d.getString("value") ?: ""
                    d.remove("value")
                    PalmEngine.saveDatasetSample(msg.arg1, userId, d)
                }
            }
        }
    })

    /**
     * Volatile so a write on one thread is visible to send on another.
     */
    @Volatile
    private var client: Messenger? = null

    /** client 未就绪时缓冲的 API 事件；容量封顶，Activity 回放时按序发出。 */
    private val pendingApiEvents = ArrayDeque<Bundle>()

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "onCreate pid ${android.os.Process.myPid()}")
        PalmEngine.listener = this
        PalmEngine.start(applicationContext)
    }

    override fun onBind(intent: Intent?): IBinder = incoming.binder

    override fun onDestroy() {
        Log.i(TAG, "onDestroy")
        // The listener is cleared before release, so no engine callback is forwarded from a
        // service being torn down.
        PalmEngine.listener = null
        PalmEngine.release()
        client = null
        super.onDestroy()
    }

    fun send(what: Int, data: Bundle? = null, arg1: Int = 0) {
        val c = client ?: return
        try {
            c.send(Message.obtain(null, what).apply {
                if (data != null) this.data = data
                this.arg1 = arg1
            })
        } catch (e: RemoteException) {
            Log.w(TAG, "send $what fail: ${e.message}")
            // A failed send is treated as a lost client, so later sends are skipped and API events
            // buffer again.
            client = null
        }
    }

    // region PalmEngine.Callback → 转发给 Activity
    override fun onPalmStatus(message: String) = send(101, Bundle().apply { putString("text", message) })
    override fun onPalmDetected(hasPalm: Boolean) = send(102, Bundle().apply { putBoolean("value", hasPalm) })
    override fun onPalmHint(hint: PalmHint) = send(103, Bundle().apply {
        putInt("value", hint.value)
        putString("name", hint.name)
        putString("desc", hint.description)
    })
    override fun onPalmCapture(info: String) = send(104, Bundle().apply { putString("text", info) })
    override fun onPalmMatched(result: PalmMatchResult) = send(105, result.toBundle())
    /**
     * The tip travels only as its ordinal in arg1, so the receiver must decode it with the same
     * PalmTip order.
     */
    override fun onPalmTip(tip: PalmTip) = send(106, arg1 = tip.ordinal)
    override fun onPalmRoi(roi: PalmRoi) = send(109, Bundle().apply { putIntArray("value", roi.toIntArray()) })
    override fun onPalmPreview(jpeg: ByteArray) =
        send(110, Bundle().apply { putByteArray("value", jpeg) })
    override fun onPalmRegister(event: PalmRegisterEvent) = send(107, event.toBundle())
    override fun onPalmConfig(config: PalmServerConfig) = send(108, config.toBundle())
    override fun onPalmDeviceReady(name: String, sn: String) = send(112, Bundle().apply {
        putString("name", name)
        putString("value", sn)
    })
    override fun onPalmDeviceGone() = send(113)
    override fun onPalmApi(data: Bundle) {
        synchronized(pendingApiEvents) {
            if (client == null) {
                // Activity 未就绪：缓冲，等它注册时回放
                if (pendingApiEvents.size >= 200) pendingApiEvents.removeFirst()
                pendingApiEvents.addLast(data)
            } else send(111, data)
        }
    }
    // endregion

    companion object {
        private const val TAG = "PalmService"
    }
}
