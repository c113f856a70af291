/*
 * Drives a USB palm-vein scanner through its SDK. It initializes the SDK, copies the recognition
 * models, and creates and opens the device. It then starts an RGB+IR stream and turns each frame
 * into presence, tip, ROI and preview events. Identification runs through the SDK capture
 * callback, one server query at a time; registration takes a left and then a right sample from
 * stream frames and uploads both. Four single-thread executors (SDK, frame, identify, register)
 * share the atomic flags and volatile fields. start must be called first, because it fills the
 * lateinit fields that the other methods read.
 */
package wee.io.accesscontrol.palm

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.api.stream.Device
import com.api.stream.Frame
import com.api.stream.FrameType
import com.api.stream.ICapturePalmCallback
import com.api.stream.IDevice
import com.api.stream.IStream
import com.api.stream.PalmSdk
import com.api.stream.StreamType
import com.api.stream.bean.CaptureFrame
import com.api.stream.bean.ExtraFrameInfo
import com.api.stream.bean.ImageInstance
import com.api.stream.enumclass.EnumRecognitionType
import com.api.stream.enumclass.Hint
import com.api.stream.manager.DtUsbDevice
import com.api.stream.manager.DtUsbManager
import com.api.stream.manager.UsbMapTable
import com.api.stream.veinshine.IVeinshine
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

object PalmEngine : ICapturePalmCallback {

    /**
     * Every hook defaults to a no-op. Status, device-ready, device-gone and palm-detected are
     * posted to the main thread. Tip, ROI and preview arrive on the frame thread, and the rest
     * arrive on whichever worker thread raised them.
     */
    interface Callback {
        fun onPalmStatus(message: String) {}
        fun onPalmDeviceReady(name: String, serialNumber: String) {}
        fun onPalmDeviceGone() {}
        fun onPalmDetected(detected: Boolean) {}
        fun onPalmPreview(jpeg: ByteArray) {}
        fun onPalmTip(tip: PalmTip) {}
        fun onPalmRoi(roi: PalmRoi) {}
        fun onPalmHint(hint: PalmHint) {}
        fun onPalmCapture(description: String) {}
        fun onPalmMatched(result: PalmMatchResult) {}
        fun onPalmConfig(config: PalmServerConfig) {}
        fun onPalmRegister(event: PalmRegisterEvent) {}
        fun onPalmApi(event: Bundle) {}
    }

    private lateinit var appContext: Context
    private lateinit var settings: PalmSettings
    private lateinit var crashGuard: PalmCrashGuard
    val serverConfig: PalmServerConfig
        get() = serverConfigValue
    /**
     * Null when no device is held or the held device is not an IVeinshine, so call sites can skip
     * work without a device.
     */
    val veinshine: IVeinshine? get() = device as? IVeinshine

    @Volatile
    var listener: Callback? = null
    /**
     * Returns a copy taken under the same lock that status uses, so callers can iterate it while
     * new messages arrive.
     */
    val statusLog: List<String>
        get() = synchronized(statusHistory) { statusHistory.toList() }
    private val statusHistory = ArrayDeque<String>()
    /**
     * Callable from any thread. It keeps only the latest 50 messages, so a 51st message evicts the
     * oldest one. The listener is notified through the main handler.
     */
    fun status(message: String, isError: Boolean = false) {
        if (isError) Log.e(TAG, message) else Log.i(TAG, message)
        synchronized(statusHistory) {
            statusHistory.addLast(message)
            while (statusHistory.size > 50) statusHistory.removeFirst()
        }
        mainHandler.post { listener?.onPalmStatus(message) }
    }

    /**
     * True in every non-idle stage, including upload stage 2, so capture and identification stay
     * off until finishRegister or teardown sets the stage back to -1.
     */
    val isRegistering get() = registerHand >= 0

    /**
     * Runs once. The compare-and-set makes later calls return immediately until an init failure or
     * release clears isStarted. Settings are read on the caller's thread. SDK init, the model copy
     * and device creation run on the SDK executor.
     */
    fun start(context: Context) {
        if (isStarted.compareAndSet(false, true).not()) return
        appContext = context.applicationContext
        crashGuard = PalmCrashGuard(appContext)
        settings = PalmSettings(appContext)
        serverConfigValue = settings.serverConfig
        sdkExecutor.execute {
            try {
                crashGuard.checkPreviousCrash()?.let { status(it, isError = true) }
                PalmSdk.initialize()
                status("PalmSdk ${PalmSdk.getSdkVersion()}")
                status("models: ${copyModels()}")
                removeDeviceListenerSafely()
                Device.create(appContext, deviceListener, deviceStateListener)
            } catch (e: Exception) {
                status("init palm fail: ${e.message}", isError = true)
                // Clearing the flag lets a later start call run the whole sequence again.
                isStarted.set(false)
            }
        }
    }

    /**
     * Waits 8 s, then recreates the device on the SDK thread. This happens only if the engine is
     * started, no device is held and no open is in progress.
     */
    fun onUsbAttached() {
        if (isStarted.get().not()) return
        mainHandler.postDelayed({
            sdkExecutor.execute {
                if (device != null || isOpening.get()) return@execute
                status("USB re-attached -> Device.create")
                removeDeviceListenerSafely()
                Device.create(appContext, deviceListener, deviceStateListener)
            }
        }, 8000)
    }

    /**
     * Removal failures are logged at debug level only, so the Device.create that follows still
     * runs.
     */
    private fun removeDeviceListenerSafely() {
        try {
            Device.removeDeviceListener()
        } catch (e: Exception) {
            Log.d(TAG, "removeDeviceListener: ${e.message}")
        }
    }

    fun startCapture() {
        isCaptureEnabled = true
        sdkExecutor.execute { doStartCapture() }
    }

    /**
     * Clearing the flag also makes identify drop a result still in flight, and it stops
     * hint-driven restarts.
     */
    fun stopCapture() {
        isCaptureEnabled = false
        sdkExecutor.execute {
            val ret = veinshine?.stopPalmCapture()
            Log.d(TAG, "stopPalmCapture ret: $ret")
        }
    }

    /**
     * Both flags are cleared at once, so capture callbacks and USB re-attach stop. The native
     * teardown, close and identity reset then run in order on the SDK thread, after any SDK work
     * already queued.
     */
    fun release() {
        isCaptureEnabled = false
        isStarted.set(false)
        sdkExecutor.execute {
            teardown()
            device?.close()
            device = null
            devicePid = -1
            deviceSN = ""
            deviceName = null
        }
    }

    /**
     * Opens one SDK capture session, but only when capture is wanted, no registration is active,
     * the algorithm is loaded and the stream is running. A nonzero return schedules another try 1
     * s later, up to CAPTURE_RETRY attempts. A failing attempt 1 schedules attempt 2, a failing 2
     * schedules 3, and a failing 3 stops.
     */
    private fun doStartCapture(attempt: Int = 1) {
        if (isCaptureEnabled.not() || isRegistering || isAlgoReady.get().not() || isStreaming.get().not()) return
        val device = veinshine ?: return
        ensurePalmClient(device)
        device.stopPalmCapture()
        val ret = device.capturePalm(this, CAPTURE_TIMEOUT_MS, false)
        status("capturePalm ret: 0x${Integer.toHexString(ret)}", isError = ret != 0)
        if (ret != 0 && attempt < CAPTURE_RETRY) {
            mainHandler.postDelayed({ sdkExecutor.execute { doStartCapture(attempt + 1) } }, CAPTURE_RETRY_DELAY_MS)
        }
    }

    /**
     * Falls back to the internal cache dir when external cache is unavailable. enableDimPalm loads
     * models from this same path.
     */
    val modelsPath get() = File(appContext.externalCacheDir ?: appContext.cacheDir, "palm_models").path

    /**
     * The marker holds the package's last update time as text. When the marker is missing or
     * differs, stale files are deleted and every asset is rewritten. Otherwise only assets missing
     * from the cache are copied.
     */
    fun copyModels(): String {
        val dir = File(modelsPath).apply { mkdirs() }
        val marker = File(dir, ".installed")
        val appVersion = appContext.packageManager.getPackageInfo(appContext.packageName, 0).lastUpdateTime.toString()
        val isCurrent = marker.exists() && marker.readText() == appVersion
        val assets = appContext.assets
        val assetFileSet = assets.list(ASSET_DIR)?.toSet() ?: emptySet()

        // APK 升级时才清旧模型：清掉 .installed marker 以外、资产清单里没有的文件（升级前的旧版模型）。
        if (isCurrent.not()) {
            // Leftover .tmp files from an interrupted copy are not in the asset list, so they are
            // deleted here too.
            dir.listFiles()?.filter { it.name != marker.name && it.name !in assetFileSet }?.forEach { it.delete() }
        }
        // 升级时强制重写，缓存里丢失的文件补齐
        assetFileSet.forEach { name ->
            val target = File(dir, name)
            if (isCurrent.not() || target.exists().not()) {
                // Copying under a temporary name and then renaming means a target model is never
                // left half-written. A failed rename throws, and start reports that as an init
                // failure.
                val tmp = File(dir, "$name.tmp")
                assets.open("$ASSET_DIR/$name").use { input ->
                    tmp.outputStream().use { output -> input.copyTo(output) }
                }
                if (tmp.renameTo(target).not()) error("cannot rename model $name")
            }
        }
        // Written last, so a sync interrupted before this point leaves the marker stale and the
        // next start redoes it in full.
        if (isCurrent.not()) marker.writeText(appVersion)
        return dir.path
    }

    /**
     * Setup runs in a fixed order: identity, algorithm, stream, frame loop, client, capture, LED.
     * A failing enableDimPalm or stream start returns early and leaves isAlgoReady or isStreaming
     * false, so capture and registration refuse to start. While one device is held, a different
     * second device is ignored.
     */
    internal fun setupAfterOpen(dev: IDevice) {
        if (device != null && device !== dev) {
            Log.w(TAG, "ignore second palm device")
            return
        }
        device = dev
        val vs = dev as IVeinshine
        val info = vs.deviceInfo
        deviceSN = info.serial_num.orEmpty()
        devicePid = info.pid
        status("device: ${info.device_name} SN: $deviceSN fw: ${info.firmware_version} pid: 0x${Integer.toHexString(info.pid)}")
        val name = info.device_name.orEmpty()
        deviceName = name
        // The name is captured in a local, but deviceSN is read only when the posted block runs.
        mainHandler.post { listener?.onPalmDeviceReady(name, deviceSN) }

        val algoRet = vs.enableDimPalm(modelsPath)
        isAlgoReady.set(algoRet == 0)
        status("enableDimPalm ret: $algoRet algo: ${vs.algorithmVersion}", isError = algoRet != 0)
        if (algoRet != 0) return

        status("threshold rgb ${vs.getRecognitionThreshold(EnumRecognitionType.RGB)} ir ${vs.getRecognitionThreshold(
            EnumRecognitionType.IR
        )} isp ${vs.ispNumber}")

        val st = dev.createStream(StreamType.RGB_IR)
        if (st == null) {
            status("createStream RGB_IR null", isError = true)
            return
        }
        val streamRet = st.start()
        status("stream start ret: $streamRet", isError = streamRet != 0)
        // A stream that failed to start is destroyed and never stored, so teardown finds no stream
        // to stop.
        if (streamRet != 0) {
            dev.destroyStream(st)
            return
        }
        // Stored before the loop starts, because frameLoop exits as soon as stream no longer
        // refers to this instance.
        stream = st
        isStreaming.set(true)
        frameExecutor.execute { frameLoop(st) }

        ensurePalmClient(vs)
        doStartCapture()
        setLed(PalmLed.IDLE)
    }

    /**
     * Chooses a device-specific mode by devicePid. PIDs outside both groups map to 0, which skips
     * the call. It does nothing when no device is held.
     */
    fun setLed(led: PalmLed) {
        sdkExecutor.execute {
            val vs = veinshine ?: return@execute
            val mode = when (devicePid) {
                0x1009, 0x2009, 0x3130, 0x6204, 0x6205 -> when (led) {
                    PalmLed.IDLE -> 20
                    PalmLed.SUCCESS -> 8
                    PalmLed.FAIL -> 7
                    PalmLed.REGISTERING -> 11
                }
                0x3100, 0x3101, 0x3102 -> when (led) {
                    PalmLed.IDLE -> 10
                    PalmLed.SUCCESS -> 8
                    PalmLed.FAIL -> 9
                    PalmLed.REGISTERING -> 5
                }
                else -> 0
            }.takeIf { it != 0 } ?: return@execute
            val ret = vs.setLedMode(mode)
            Log.d(TAG, "setLedMode $led mode=$mode ret=$ret")
        }
    }

    /**
     * Creates the server client at most once until isClientReady is cleared. An empty ip
     * short-circuits to false without any SDK call. Otherwise the call is reported through
     * matchingCall.
     */
    private fun ensurePalmClient(vs: IVeinshine) {
        if (isClientReady.get()) return
        val cfg = serverConfig
        val ok = cfg.ip.isNotEmpty() && matchingCall("createPalmClient", "companyId=${cfg.companyId}, deviceSN=$deviceSN", ClientReadyCheck(vs, cfg), ClientReadyResult)
        isClientReady.set(ok)
        status("createPalmClient ${cfg.ip}:${cfg.port} company: ${cfg.companyId} host: ${cfg.hostName} -> $ok", isError = ok.not())
    }

    /**
     * Reports one server call as a pair of onPalmApi bundles that share a random id. The first
     * bundle carries a pseudo-URL built from the current config. The second carries either the
     * code and message from describe, or code -1 and the exception text. The exception is then
     * rethrown. The listener is called on the caller's thread.
     */
    private fun <T> matchingCall(method: String, request: String, block: () -> T, describe: (T) -> Pair<Int, String>): T {
        val id = UUID.randomUUID().toString()
        val cfg = serverConfig
        listener?.onPalmApi(
            Bundle().apply {
                putString("id", id)
                putLong("time", System.currentTimeMillis())
                putString("url", "palm-sdk://${cfg.ip}:${cfg.port}/$method")
                putString("request", request)
            }
        )
        try {
            val result = block()
            val (code, message) = describe(result)
            listener?.onPalmApi(
                Bundle().apply {
                    putString("id", id)
                    putLong("time", System.currentTimeMillis())
                    putBoolean("finished", true)
                    putInt("code", code)
                    putString("response", message)
                }
            )
            return result
        } catch (e: Exception) {
            listener?.onPalmApi(
                Bundle().apply {
                    putString("id", id)
                    putLong("time", System.currentTimeMillis())
                    putBoolean("finished", true)
                    putInt("code", -1)
                    putString("error", e.toString())
                }
            )
            throw e
        }
    }

    /**
     * Runs on the SDK thread. It persists the config, drops the ready flag, and rebuilds the
     * client at once only if a device is held.
     */
    fun setServerConfig(config: PalmServerConfig) {
        sdkExecutor.execute {
            settings.serverConfig = config
            serverConfigValue = config
            isClientReady.set(false)
            veinshine?.let { ensurePalmClient(it) }
            listener?.onPalmConfig(config)
        }
    }

    /**
     * Loops on the frame thread until teardown clears isStreaming or another stream is stored. For
     * each frame set it keeps the last RGB and IR frame. Sets without an RGB frame, extra info or
     * an ROI are skipped.
     */
    private fun frameLoop(st: IStream) {
        val frames = st.allocateFrames()
        while (isStreaming.get() && stream === st) {
            // A nonzero return skips to the next iteration, where the loop condition is checked
            // again.
            val ret = st.getFrames(frames, 2000)
            if (ret != 0) continue
            var rgb: Frame? = null
            var ir: Frame? = null
            for (i in 0 until frames.frameCount) {
                val f = frames.getFrame(i)
                when (f.frameType) {
                    FrameType.RGB_FRAME -> rgb = f
                    FrameType.IR_FRAME -> ir = f
                    else -> Unit
                }
            }
            rgb ?: continue
            val info = rgb.extraInfo ?: continue
            val roi = info.palmRoi ?: continue
            // All four ROI values must be nonzero; for example, [0, 200, 300, 400] counts as no
            // palm.
            val detected = (roi.size >= 4 && roi[0] != 0 && roi[1] != 0 && roi[2] != 0 && roi[3] != 0)
            if (detected != hasPalm) {
                hasPalm = detected
                mainHandler.post { listener?.onPalmDetected(detected) }
            }
            // A missing proximity reading becomes 2000, which computeTip treats as TOO_FAR.
            val psensor = info.pSensorValue?.getOrNull(0) ?: 2000
            val tip = computeTip(detected, roi, psensor)
            if (tip != lastTip) {
                lastTip = tip
                listener?.onPalmTip(tip)
            }
            emitRoi(detected, roi, info.pSensorValue?.getOrNull(0) ?: 2000)
            if (isPreviewEnabled) emitPreview(rgb)
            // Registration needs the IR frame as well, so a set without one is ignored.
            if (isRegistering && ir != null) offerRegisterFrame(rgb, ir, info)
        }
        Log.i(TAG, "frame loop exit")
    }

    private var lastRoiAt = 0L
    private var lastPreviewAt = 0L
    /**
     * With a palm present, frames at 0, 40 and 70 ms send ROIs at 0 and 70 only. An empty ROI is
     * sent once per palm departure. It is also sent on the first frame after start or teardown,
     * because lastRoiSent is null then.
     */
    private fun emitRoi(detected: Boolean, roi: IntArray, psensor: Int) {
        val now = System.currentTimeMillis()
        val r = if (detected) PalmRoi(roi[0], roi[1], roi[2], roi[3], psensor) else PalmRoi(0, 0, 0, 0, psensor)
        if (r.hasPalm.not() && lastRoiSent?.hasPalm == false) return   // 没手时不刷
        if (now - lastRoiAt < 66 && r.hasPalm) return // ≈15fps
        lastRoiAt = now
        lastRoiSent = r
        listener?.onPalmRoi(r)
    }

    /**
     * Sends at most one preview per 140 ms. It needs packed 3-byte pixels (at least w*h*3 bytes)
     * and takes every second pixel of every second row. For 640x480 this gives 320x240, and output
     * pixel (1,1) reads from byte (2*640 + 2)*3 = 3846. The result is JPEG-encoded at quality 70
     * and delivered on the frame thread.
     */
    private fun emitPreview(rgb: Frame) {
        val now = System.currentTimeMillis()
        if (now - lastPreviewAt < 140) return
        lastPreviewAt = now
        val w = rgb.width
        val h = rgb.height
        val data = rgb.rawData ?: return
        if (data.size < w * h * 3) return
        // RGB -> Bitmap，降采样 2
        val sw = w / 2
        val sh = h / 2
        val pixels = IntArray(sw * sh)
        for (y in 0 until sh) {
            val row = y * 2 * w
            for (x in 0 until sw) {
                val i = (row + x * 2) * 3
                val r = data[i].toInt() and 0xFF
                val g = data[i + 1].toInt() and 0xFF
                val b = data[i + 2].toInt() and 0xFF
                pixels[y * sw + x] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bmp = Bitmap.createBitmap(pixels, sw, sh, Bitmap.Config.ARGB_8888)
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, out)
        bmp.recycle()
        listener?.onPalmPreview(out.toByteArray())
    }

    /**
     * The first matching check wins, so distance outranks position. For example, psensor 200 with
     * x+w of 710 reports TOO_FAR, not TOO_RIGHT.
     */
    private fun computeTip(hasPalm: Boolean, roi: IntArray, psensor: Int): PalmTip = when {
        hasPalm.not() -> PalmTip.NO_PALM
        psensor > 150 -> PalmTip.TOO_FAR
        psensor < 50 -> PalmTip.TOO_CLOSE
        roi[0] + roi[2] > 690 -> PalmTip.TOO_RIGHT
        roi[0] < 30 -> PalmTip.TOO_LEFT
        roi[1] + roi[3] > 984 -> PalmTip.TOO_LOW
        roi[1] < 40 -> PalmTip.TOO_HIGH
        else -> PalmTip.OK
    }

    // ---------- registration ----------
    @Volatile
    private var registerHand = -1               // -1 idle, 0 left, 1 right, 2 uploading
    /**
     * Holds the accepted left sample until the right one is uploaded. It is cleared on start,
     * finish and teardown.
     */
    private var leftSample: RegisterSample? = null

    /**
     * Epoch time in milliseconds before which offerRegisterFrame ignores frames. It is set 3 s
     * after the left hand is accepted and reset to 0 on start.
     */
    @Volatile
    private var registerNextAt = 0L
    /**
     * Claimed on the frame thread before a hand-off and released in performRegister's finally
     * block, so only one registerPalm call runs at a time.
     */
    private val isRegisterBusy = AtomicBoolean(false)

    /**
     * Fails with a FAILED event unless the device, algorithm, stream and client are all ready.
     * Otherwise it stops SDK capture, resets the per-attempt state and enters the left stage.
     */
    fun startRegister() {
        sdkExecutor.execute {
            val vs = veinshine
            if (vs == null || isAlgoReady.get().not() || isStreaming.get().not()) {
                registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.FAILED, "device not ready"))
                return@execute
            }
            if (isClientReady.get().not()) { // PalmClient 未就绪时拒绝注册
                registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.FAILED, "PalmClient not ready"))
                return@execute
            }
            vs.stopPalmCapture() // 注册期间不做识别，必须停掉底层识别流
            leftSample = null
            isRegisterBusy.set(false)
            registerNextAt = 0
            registerHand = 0
            setLed(PalmLed.IDLE)
            registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.WAIT_LEFT))
        }
    }

    /**
     * Only the left and right stages can be cancelled. When idle or uploading, this does nothing.
     */
    fun cancelRegister() {
        if (registerHand !in 0..1) return
        finishRegister(PalmRegisterEvent(PalmRegisterEvent.Stage.CANCELLED), PalmLed.IDLE)
    }

    // 帧线程提交候选帧，质量通过才调 registerPalm；registerBusy 保证串行
    private fun offerRegisterFrame(rgb: Frame, ir: Frame, info: ExtraFrameInfo) {
        // These bounds are stricter than the tip bounds: psensor must be in 50..120, x >= 120, x+w
        // <= 600, y >= 170 and y+h <= 854. For example, ROI [130, 200, 400, 500] passes (530 and
        // 700).
        if (registerHand !in 0..1 || isRegisterBusy.get()) return
        if (System.currentTimeMillis() < registerNextAt) return // 左右手间隔 3 秒
        val psensor = info.pSensorValue?.getOrNull(0) ?: return
        if (psensor == 2000 || psensor !in 50..120) return
        val roi = info.palmRoi ?: return
        if (roi.size < 4 || roi[0] == 0) return
        if (roi[0] < 120 || roi[0] + roi[2] > 600 || roi[1] < 170 || roi[1] + roi[3] > 854) return
        if (isRegisterBusy.compareAndSet(false, true).not()) return
        // 深拷贝后再交给后台线程
        val w = rgb.width
        val h = rgb.height
        val rgbData = rgb.rawData.copyOf()
        val irData = ir.rawData.copyOf()
        val extra = ExtraFrameInfo().also {
            it.pSensorValue = info.pSensorValue?.copyOf()
            it.palmRoi = info.palmRoi?.copyOf()
            it.lightMode = info.lightMode
        }
        registerExecutor.execute { performRegister(w, h, rgbData, irData, extra) }
    }

    /**
     * A nonzero registerPalm result is dropped without an event, so the next candidate frame is
     * tried. A mismatched palmType emits WRONG_HAND and keeps the current stage. Right-hand
     * success enters stage 2 and uploads on this register thread.
     */
    private fun performRegister(w: Int, h: Int, rgbData: ByteArray, irData: ByteArray, extra: ExtraFrameInfo) {
        try {
            val vs = veinshine ?: return
            val hand = registerHand
            if (hand !in 0..1) return
            val rgbImg = ImageInstance(w, h, rgbData, ImageInstance.ImageFormat.IMG_3C8BIT)
            val irImg = ImageInstance(w, h, irData, ImageInstance.ImageFormat.IMG_1C8BIT)
            val out = vs.registerPalm(rgbImg, irImg, extra)
            if (out == null || out.result != 0) {
                Log.d(TAG, "registerPalm result ${out?.result}")
                return
            }
            if (registerHand != hand) return // 已被取消/换手
            if (out.palmType != hand) {
                val msg = if (hand == 0) "please scan LEFT hand" else "please scan RIGHT hand"
                registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.WRONG_HAND, msg))
                return
            }
            val sample = RegisterSample(rgbImg, irImg, out.rgbFeature, out.irFeature)
            if (hand == 0) {
                leftSample = sample
                registerNextAt = System.currentTimeMillis() + 3000
                registerHand = 1
                registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.WAIT_RIGHT))
            } else {
                // Stage 2 is set before the network calls, so cancelRegister and new frames are
                // ignored while they run.
                registerHand = 2
                setLed(PalmLed.REGISTERING)
                registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.UPLOADING))
                val left = leftSample ?: return
                uploadRegister(vs, left, sample)
            }
        } catch (e: Exception) {
            Log.e(TAG, "performRegister error", e)
            // An upload that throws ends the registration as failed, so recognition resumes.
            if (registerHand == 2) finishRegister(PalmRegisterEvent(PalmRegisterEvent.Stage.FAILED, e.message ?: "register fail", requestId = -1), PalmLed.FAIL)
        } finally {
            isRegisterBusy.set(false)
        }
    }

    /**
     * Fails at once with requestId -3 while the crash guard is paused. Each upload is bracketed by
     * beginQuery/endQuery. A left failure stops there. A right failure first deletes the left
     * featureId. Exceptions reach performRegister, which fails the registration.
     */
    private fun uploadRegister(vs: IVeinshine, left: RegisterSample, right: RegisterSample) {
        if (crashGuard.isPaused) {
            finishRegister(PalmRegisterEvent(PalmRegisterEvent.Stage.FAILED, "matching paused after native crash", requestId = -3), PalmLed.FAIL)
            return
        }
        crashGuard.beginQuery()
        val l = try { matchingCall("registerToServer", "hand=left", RegisterLeftCall(vs, left), RegisterLeftResult) } finally { crashGuard.endQuery() }
        status("registerToServer left -> ${l?.resultCode} ${l?.resultMsg} featureId ${l?.featureId}")
        if (l == null || l.isOk.not()) {
            finishRegister(registerFailEvent(l?.resultCode, l?.resultMsg), PalmLed.FAIL)
            return
        }
        crashGuard.beginQuery()
        val r = try { matchingCall("registerToServer", "hand=right", RegisterRightCall(vs, right), RegisterRightResult) } finally { crashGuard.endQuery() }
        status("registerToServer right -> ${r?.resultCode} ${r?.resultMsg} featureId ${r?.featureId}")
        if (r == null || r.isOk.not()) {
            // 右手失败，回滚刚注册成功的左手，避免服务端留下孤儿特征
            val rolledBack = matchingCall("deleteId", "featureId=${l.featureId}", RegisterDeleteCall(vs, l), RegisterDeleteResult)
            // The rollback result is only logged; it does not change the failure that is reported.
            status("rollback deleteId(${l.featureId}) ret $rolledBack")
            finishRegister(registerFailEvent(r?.resultCode, r?.resultMsg), PalmLed.FAIL)
            return
        }
        finishRegister(PalmRegisterEvent(PalmRegisterEvent.Stage.SUCCESS, leftFeatureId = l.featureId, rightFeatureId = r.featureId), PalmLed.SUCCESS)
    }

    /**
     * Codes 30011 and 30012 become "palm already registered", and a null code means the call
     * returned null. The code becomes requestId, or -1 when it is null.
     */
    private fun registerFailEvent(code: Int?, msg: String?): PalmRegisterEvent {
        val text = when (code) {
            30011, 30012 -> "palm already registered"
            null -> "registerToServer returned null"
            else -> msg ?: "register fail"
        }
        return PalmRegisterEvent(PalmRegisterEvent.Stage.FAILED, text, requestId = code ?: -1)
    }

    /**
     * Common exit for every outcome. For a non-idle LED, it returns the LED to IDLE after 3 s
     * unless a new registration has begun. Capture restarts through doStartCapture's usual checks.
     */
    private fun finishRegister(event: PalmRegisterEvent, led: PalmLed) {
        registerHand = -1
        leftSample = null
        isRegisterBusy.set(false)
        registerEvent(event)
        setLed(led)
        if (led != PalmLed.IDLE) mainHandler.postDelayed({
            if (!isRegistering) setLed(PalmLed.IDLE)
        }, 3000)
        sdkExecutor.execute { doStartCapture() }
    }

    /**
     * Only FAILED is logged as an error. The listener is called on the current thread.
     */
    private fun registerEvent(event: PalmRegisterEvent) {
        status("register ${event.stage} ${event.message}".trim(), isError = event.stage == PalmRegisterEvent.Stage.FAILED)
        listener?.onPalmRegister(event)
    }

    /**
     * Runs on the register thread, so it queues behind any registration upload instead of
     * overlapping it.
     */
    fun deleteFeatureId(featureId: Int) {
        registerExecutor.execute {
            val vs = veinshine
            if (vs == null || isClientReady.get().not()) {
                status("deleteId($featureId): device / PalmClient not ready", isError = true)
                return@execute
            }
            val ret = matchingCall("deleteId", "featureId=$featureId", DeleteFeatureIdCall(vs, featureId), DeleteFeatureIdResult)
            status("deleteId($featureId) ret $ret", isError = ret != 0)
        }
    }

    // ---------- dataset ----------
    @Volatile
    private var lastDatasetSample: PalmDatasetSample? = null
    val datasetUploader: PalmDatasetUploader by lazy { DatasetUploaderFactory() }

    /**
     * Keeps only the newest matched capture, on the identify thread; each new match replaces the
     * previous one.
     */
    private fun keepDatasetSample(frame: CaptureFrame, featureId: Int) {
        val meta = JSONObject().apply {
            put("hand", when (frame.palmType) {
                0 -> "left"
                1 -> "right"
                else -> "unknown"
            })
            put("palmType", frame.palmType)
            put("device", deviceName ?: "VP930")
            put("deviceSN", deviceSN)
            put(
                "palmRect", JSONArray(
                    listOf(
                        frame.palmRectX,
                        frame.palmRectY,
                        frame.palmRectW,
                        frame.palmRectH
                    )
                )
            )
            frame.pSensorValue?.let { put("pSensor", JSONArray(it.toList())) }
            put("sdkVersion", PalmSdk.getSdkVersion())
            put("capturedAt", System.currentTimeMillis())
        }
        lastDatasetSample = PalmDatasetSample(featureId, frame.rgbData, frame.rgbCols, frame.rgbRows, frame.irData, frame.irCols, frame.irRows, meta)
    }

    /**
     * The stored sample is cleared before the upload, so a repeated call for the same featureId
     * finds nothing to upload.
     */
    fun saveDatasetSample(featureId: Int, userId: String, extra: Bundle) {
        if (userId.isEmpty()) return
        val sample = lastDatasetSample.takeIf { it != null && it.featureId == featureId } ?: run {
            Log.w(TAG, "dataset: no sample for featureId $featureId")
            return
        }
        lastDatasetSample = null
        datasetUploader.upload(sample, userId, extra)
    }

    // ---------- ICapturePalmCallback ----------
    override fun onCaptureFrame(frame: CaptureFrame?) {
        // Drops frames unless capture is enabled, no registration is running, the client is ready
        // and an image is present. isIdentifying lets only one query run at a time, and frames
        // that arrive meanwhile are dropped.
        frame ?: return
        if (isCaptureEnabled.not() || isRegistering || isClientReady.get().not()) return
        if (frame.rgbData == null && frame.irData == null) return
        if (isIdentifying.compareAndSet(false, true).not()) return
        val capturedAt = SystemClock.elapsedRealtime()
        identifyExecutor.execute {
            try {
                identify(frame, capturedAt)
            } catch (e: Exception) {
                Log.e(TAG, "identify error", e)
            } finally {
                isIdentifying.set(false)
            }
        }
    }

    /**
     * While the crash guard is paused, returns featureId 0 with code -3 and sends no query. A null
     * output maps to code -1. If capture was disabled during the query, the result is dropped.
     * Otherwise capture is stopped, so it stays off until startCapture is called again.
     */
    private fun identify(frame: CaptureFrame, capturedAt: Long) {
        val vs = veinshine ?: return
        val desc = describe(frame)
        Log.d(TAG, desc)
        listener?.onPalmCapture(desc)
        val result = if (crashGuard.isPaused) {
            PalmMatchResult(0, -3, "matching paused after native crash", frame.palmType, deviceSN, 0)
        } else {
            val rgbImg = ImageInstance(frame.rgbCols, frame.rgbRows, frame.rgbData, ImageInstance.ImageFormat.IMG_3C8BIT)
            val irImg = ImageInstance(frame.irCols, frame.irRows, frame.irData, ImageInstance.ImageFormat.IMG_1C8BIT)
            crashGuard.beginQuery()
            // LongRef holders let the query report its timing back through the mapper; each stays
            // 0 unless it is set.
            val queryMs = Ref.LongRef()
            val captureToResultMs = Ref.LongRef()
            val out = try { matchingCall("queryFeatureIdFromServer", desc, IdentifyQueryCall(vs, rgbImg, frame, irImg, queryMs, captureToResultMs, capturedAt), IdentifyOutputMapper(queryMs, captureToResultMs)) } finally { crashGuard.endQuery() }
            val featureId = out?.featureId ?: 0
            if (out?.resultCode == 0 && featureId > 0) keepDatasetSample(frame, featureId)
            PalmMatchResult(featureId, out?.resultCode ?: -1, out?.resultMsg, frame.palmType, deviceSN, captureToResultMs.element)
        }
        Log.i(TAG, "queryFeatureIdFromServer -> $result")
        if (isCaptureEnabled.not()) return
        stopCapture()
        listener?.onPalmMatched(result)
    }

    /**
     * Logs every hint except NO_PALM_DETECTED, and passes an empty string when the description is
     * null. On TIMEOUT it restarts capture while capture is still enabled.
     */
    override fun onCapturePalmHint(hint: Hint?, scores: HashMap<Int, Float>?) {
        hint ?: return
        if (hint != Hint.NO_PALM_DETECTED) Log.d(TAG, "hint: ${hint.value} ${hint.name} - ${hint.description}")
        if (hint == Hint.TIMEOUT && isCaptureEnabled) {
            sdkExecutor.execute { doStartCapture() }
        }
        listener?.onPalmHint(PalmHint(hint.value, hint.name, hint.description ?: ""))
    }

    private fun describe(frame: CaptureFrame): String =
        "CaptureFrame rgb ${frame.rgbCols}x${frame.rgbRows} (${frame.rgbData?.size ?: 0}B) " + "ir ${frame.irCols}x${frame.irRows} (${frame.irData?.size ?: 0}B) " + "rgbFeature ${frame.rgbFeature?.size ?: 0}B irFeature ${frame.irFeature?.size ?: 0}B " + "palmType ${frame.palmType} rect [${frame.palmRectX},${frame.palmRectY},${frame.palmRectW},${frame.palmRectH}] " + "pSensor ${frame.pSensorValue?.contentToString()}"

    class RegisterSample(val rgbImg: ImageInstance, val irImg: ImageInstance, val rgbFeature: ByteArray, val irFeature: ByteArray)

    private const val TAG = "PalmEngine"

    private const val ASSET_DIR = "palm_models"

    private const val CAPTURE_TIMEOUT_MS = 60000
    private const val CAPTURE_RETRY = 3
    private const val CAPTURE_RETRY_DELAY_MS = 1000L

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Internal so the rest of the module can queue work on the same thread that serializes
     * capture, LED, config and teardown.
     */
    internal val sdkExecutor = Executors.newSingleThreadExecutor { Thread(it, "Palm-SDK") }
    private val frameExecutor = Executors.newSingleThreadExecutor { Thread(it, "Palm-Frame") }
    private val identifyExecutor = Executors.newSingleThreadExecutor { Thread(it, "Palm-Identify") }
    private val registerExecutor = Executors.newSingleThreadExecutor { Thread(it, "Palm-Register") }

    /**
     * Set by setupAfterOpen and cleared by release or onDeviceGone. While it is set, re-attach and
     * open-fail recreation are skipped.
     */
    @Volatile
    private var device: IDevice? = null

    @Volatile
    private var stream: IStream? = null

    private var lastRoiSent: PalmRoi? = null


    /**
     * A created device is marked as opening and then opened. Destruction of the held device, or a
     * null device, clears state without native calls.
     */
    private val deviceListener = object : Device.DeviceListener {
        override fun onDeviceCreatedSuccess(dev: IDevice, index: Int, running: MutableMap<Long, IDevice>?, type: UsbMapTable.DeviceType?) {
            status("onDeviceCreatedSuccess index: $index type: $type")
            isOpening.set(true)
            dev.open(DeviceOpenCallback(dev))
        }

        override fun onDeviceCreateFailed(dev: IDevice) {
            status("onDeviceCreateFailed", isError = true)
        }

        override fun onDeviceDestroy(dev: IDevice?) {
            status("onDeviceDestroy")
            sdkExecutor.execute { if (dev == null || dev === device) onDeviceGone(releaseNative = false) }
        }
    }

    /** Called by DeviceOpenCallback when the device fails to open. */
    internal fun recreateAfterOpenFail() {
        // 打开失败时延迟后重新创建设备
        mainHandler.postDelayed({
            // Recreates the device only if none is held, none is opening and the engine is still
            // started.
            sdkExecutor.execute {
                if (device != null || isOpening.get() || isStarted.get().not()) return@execute
                status("re-create device after open fail")
                removeDeviceListenerSafely()
                Device.create(appContext, deviceListener, deviceStateListener)
            }
        }, 3000)
    }

    /**
     * Only detach events are acted on, and only when productId equals devicePid. With no device
     * held, devicePid is -1.
     */
    private val deviceStateListener = object : DtUsbManager.DeviceStateListener {
        override fun onDevicePermissionGranted(usb: DtUsbDevice?) = Unit
        override fun onDevicePermissionDenied(usb: DtUsbDevice?) = status("USB permission denied", isError = true)
        override fun onAttached(usb: DtUsbDevice?) = status("USB attached")
        override fun onDetached(usb: DtUsbDevice?) {
            status("USB detached")
            val isOurs = usb?.usbDevice?.productId == devicePid
            if (isOurs.not()) return
            sdkExecutor.execute { onDeviceGone(releaseNative = false) }
        }
    }

    /**
     * Both call sites pass false, so native handles are not touched. The loss is reported only if
     * deviceName shows that a ready event was sent.
     */
    private fun onDeviceGone(releaseNative: Boolean) {
        isOpening.set(false)
        teardown(releaseSdk = releaseNative) // SDK 已销毁句柄时不再调原生 API
        val hadDevice = deviceName != null
        device = null
        devicePid = -1
        deviceSN = ""
        deviceName = null
        if (hadDevice) mainHandler.post { listener?.onPalmDeviceGone() }
    }

    /**
     * Fails any registration stage, including upload, with "device lost". When releaseSdk is true,
     * capture and then the stream are stopped natively. Clearing isStreaming and stream ends the
     * frame loop either way.
     */
    private fun teardown(releaseSdk: Boolean = true) {
        if (isRegistering) {
            registerHand = -1
            leftSample = null
            isRegisterBusy.set(false)
            registerEvent(PalmRegisterEvent(PalmRegisterEvent.Stage.FAILED, "device lost"))
        }
        // Resetting these makes the next device's first frame resend its tip and ROI.
        lastTip = null
        lastRoiSent = null
        isStreaming.set(false)
        isAlgoReady.set(false)
        isClientReady.set(false)
        if (releaseSdk) {
            veinshine?.stopPalmCapture() // 先停识别，再停流
            stream?.let {
                it.stop()
                device?.destroyStream(it)
            }
        }
        stream = null
        if (hasPalm) {
            hasPalm = false
            mainHandler.post { listener?.onPalmDetected(false) }
        }
    }

    private val isStarted = AtomicBoolean(false)
    private val isStreaming = AtomicBoolean(false)
    private val isAlgoReady = AtomicBoolean(false)
    private val isClientReady = AtomicBoolean(false)
    private val isIdentifying = AtomicBoolean(false)
    /**
     * Set before dev.open and cleared in onDeviceGone.
     */
    internal val isOpening = AtomicBoolean(false)

    /**
     * Read by doStartCapture, onCaptureFrame, identify and the hint restart.
     */
    @Volatile
    private var isCaptureEnabled = false

    @Volatile
    private var serverConfigValue: PalmServerConfig = PalmServerConfig("100000001", "203.0.113.10", "8080", "")

    @Volatile
    var isPreviewEnabled = false

    @Volatile
    var deviceName: String? = null
        private set

    @Volatile
    var deviceSN = ""
        private set

    /**
     * The USB product id of the held device, or -1 when none. It selects the LED table and filters
     * detach events.
     */
    @Volatile
    private var devicePid = -1

    /**
     * Last presence state reported; teardown reports false if this was still true.
     */
    @Volatile
    private var hasPalm = false

    /**
     * Null forces the next computed tip to be delivered.
     */
    @Volatile
    private var lastTip: PalmTip? = null
}
