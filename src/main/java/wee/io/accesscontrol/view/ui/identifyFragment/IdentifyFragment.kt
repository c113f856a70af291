/*
 * Runs the identify screen of an access-control terminal: face frames from a RealSense
 * FaceDetectJob and palm events from PalmDevice both go through one presenter, and this fragment
 * decides which of the two owns the current session and shows its result. isFaceActive is true
 * only when the screen has resumed, has a view and is top of its container, and it gates detection
 * and palm capture. isPalmActive pauses face detection, and face results that arrive during a palm
 * session are dropped. A success opens the door relay and shows a pop-up; a failure shows a pop-up
 * once the allowed count is reached. mRunHideFaceResult then clears per-cycle state and restarts
 * both detection and palm capture, while idle timers swap the camera for advertisement slides and
 * a reboot timer restarts the app.
 */
package wee.io.accesscontrol.view.ui.identifyFragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.face.Face
import com.evsatix.zedlib.GpioHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wee.dev.rsid.camera.RealSenseIDImp
import wee.dev.rsid.camera.interfaces.FaceJobListener
import wee.dev.rsid.camera.job.FaceDetectJob
import wee.digital.library.extension.toBytes
import wee.digital.library.extension.viewModel
import wee.digital.log.LogBook
import wee.digital.log.data.EnrollItem
import wee.digital.log.dialog.BaseDialog
import wee.digital.log.dialog.EnrollDialog
import wee.digital.log.dialog.LogDialog
import wee.digital.widget.ui.adv.AdvAdapter
import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentIdentifyBinding
import wee.io.accesscontrol.palm.PalmDevice
import wee.io.accesscontrol.palm.PalmGuideView
import wee.io.accesscontrol.palm.PalmLed
import wee.io.accesscontrol.palm.PalmMatchResult
import wee.io.accesscontrol.palm.PalmRoi
import wee.io.accesscontrol.palm.PalmTip
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.identifyFace.local.LocalIdentifyImp
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.view.model.AdvVM
import wee.io.accesscontrol.view.ui.camera.FaceContourGraphic
import wee.io.accesscontrol.view.ui.camera.GraphicOverlayTracking
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.utils.CommonAnimation
import wee.io.accesscontrol.view.utils.ProximitySensorUtil
import wee.io.accesscontrol.view.utils.Utils

/**
 * Receives FaceDetectJob callbacks as FaceJobListener and PalmDevice callbacks as
 * PalmDevice.Listener, while the presenter reports back through the IIdentifyFragment.View
 * methods; several of those hop to Main via lifecycleScope before touching views.
 */
class IdentifyFragment : BaseFragment<FragmentIdentifyBinding>(FragmentIdentifyBinding::inflate), LifecycleOwner, IIdentifyFragment.View, FaceJobListener, PalmDevice.Listener {

    private val overlay: GraphicOverlayTracking
        get() = vb.frgIdentifyFaceTrackingOverlay

    /**
     * A missing welcome view counts as not shown.
     */
    private fun isWelcomeShown(): Boolean = vb.frgIdentifyWelcome?.isVisible == true

    /**
     * Preview and tracking overlay switch together, using INVISIBLE rather than GONE so they keep
     * their layout space while the welcome slides cover them.
     */
    private fun setCameraLayerVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        vb.frgIdentifyRealsenseFacingControl.visibility = visibility
        overlay.visibility = visibility
    }

    val presenter: IdentifyFragmentPresenter = IdentifyFragmentPresenter(this)

    private var mTimeCallAPI = 0L
    private var mCurUserInfo: UserInfo? = null
    private var responseFailCount = 0
    private var responseSuccessCount = 0
    private var isLedOn = true
    private var logDialog: BaseDialog? = null
    private var isSending = false
    private var isIdentifying = false
    private var mRealCheckCount = 1
    private var mFakeCheckCount = 8
    private var mProximitySensorUtil: ProximitySensorUtil? = null
    private val mediaPlayer = MediaPlayer()
    private var curBioID = ""

    /**
     * The response counters are compared with these maxima; with both at 1, the first response
     * already triggers the pop-up (e.g. responseFailCount goes 0 to 1, which equals
     * responseFailMax).
     */
    private var responseFailMax = 1
    private var responseSuccessMax = 1

    /**
     * Header taps open the settings password dialog after headerClickMax taps, each within 5 s of
     * the previous one.
     */
    private var headerClickCount = 0
    private var headerClickJob: Job? = null
    private var headerClickMax = 7

    private var mFaceData: ByteArray? = null
    /**
     * Bytes of the last captured face, uploaded by updateAccessImage and cleared when the result
     * pop-up hides.
     */
    private var mFullFrame: ByteArray? = null

    private var detectorJob: FaceDetectJob? = null
    private var realSenseIDImp: RealSenseIDImp? = null

    /**
     * Runs 15 s after a portrait is sent unless a response cancelled it; it clears isSending so a
     * new capture can go out and resumes detection.
     */
    private val mRunIdentifyTimeout = Runnable {
        Log.e("identify", "identify timeout -> restart detect")
        isSending = false
        restartDetect()
    }

    /**
     * Every path that resumes detection goes through here, so detection never restarts on an
     * inactive screen or during a palm session.
     */
    private fun restartDetect() {
        if (isFaceActive && !isPalmActive) detectorJob?.startDetect()
    }

    @Volatile
    private var isPalmActive = false
    /**
     * No-op when the state is unchanged. Entering pauses face detection and hides the contour.
     * Leaving resumes detection unless a result pop-up is up, in which case mRunHideFaceResult
     * restarts it later.
     */
    private fun setPalmActive(active: Boolean) {
        if (active == isPalmActive) return
        isPalmActive = active
        Log.e("IdentifyFragment", "palmActive = $active")
        if (active) {
            detectorJob?.pauseDetect()
            faceGraphic().hide()
            overlay.postInvalidate()
        } else {
            if (!isResultShowing) restartDetect()
        }
    }

    /**
     * Retries left for palm non-matches: it starts at 6 and drops by one per failure, so five
     * failures in a row retry silently and the sixth (6 down to 0) shows the fail pop-up. It is
     * reset to 6 when the palm leaves or a pop-up shows.
     */
    private var failedPalmCount = 6
    private val mRunHidePalmGuide = Runnable { hidePalmGuide() }

    /**
     * Ignored while the screen is inactive; the guide moves to CHECKING_IN only for a match while
     * it is visible and no result shows, but every result is still forwarded to the presenter.
     */
    override fun onPalmMatched(result: PalmMatchResult) {
        if (!isFaceActive) return
        if (result.isMatched && isPalmGuideShown() && !isResultShowing) {
            vb.frgIdentifyPalmGuide.mode = PalmGuideView.Mode.CHECKING_IN
        }
        presenter.identifyPalm(result)
    }

    private fun restartPalmCapture() {
        if (isFaceActive) PalmDevice.startCapture()
    }

    /**
     * Syncs the status label with the current connection state right away instead of waiting for a
     * connection change callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PalmDevice.listener = this
        onPalmConnection(PalmDevice.isDeviceConnected)
    }

    /**
     * A palm wakes the screen, postpones the welcome slides and takes the session from face
     * detection.
     */
    override fun onPalmDetected(hasPalm: Boolean) {
        if (hasPalm) {
            mProximitySensorUtil?.actionScreenOn()
            resetShowAdv()
            if (isFaceActive) setPalmActive(true)
            showPalmGuide()
        } else {
            failedPalmCount = 6
            // Keep the guide while identify is in progress; otherwise hide it after a short delay.
            if (!isPalmBusy()) {
                // Removing before posting keeps a single pending hide, timed from the latest
                // no-palm event.
                mHandlerFaceResult.removeCallbacks(mRunHidePalmGuide)
                mHandlerFaceResult.postDelayed(mRunHidePalmGuide, 1000)
            }
        }
    }

    private fun isPalmGuideShown() = vb.frgIdentifyPalmGuide.isVisible

    // True while the server is matching (IDENTIFYING/CHECKING_IN); the guide must not be hidden then.
    private fun isPalmBusy(): Boolean {
        val mode = vb.frgIdentifyPalmGuide.mode
        return mode == PalmGuideView.Mode.IDENTIFYING ||
                mode == PalmGuideView.Mode.CHECKING_IN
    }

    /**
     * The pending hide is cancelled even when this then returns early, so a palm that comes back
     * within the 1 s window keeps the guide up.
     */
    private fun showPalmGuide() {
        if (!isFaceActive) return
        mHandlerFaceResult.removeCallbacks(mRunHidePalmGuide)
        if (isResultShowing || isPalmGuideShown()) return
        vb.frgIdentifyPalmGuide.mode = PalmGuideView.Mode.GUIDE
        vb.frgIdentifyPalmGuide.isVisible = true
        PalmDevice.setPreviewEnabled(true) // stream live palm preview
        vb.viewFaceResultControl.isInvisible = true // hide face result UI under the guide
    }

    /**
     * The guide is reset only when visible, but the face result UI is always restored and
     * setPalmActive(false) always runs, so this also ends the palm session.
     */
    private fun hidePalmGuide() {
        mHandlerFaceResult.removeCallbacks(mRunHidePalmGuide)
        if (isPalmGuideShown()) {
            vb.frgIdentifyPalmGuide.isVisible = false
            // reset to idle mode
            vb.frgIdentifyPalmGuide.mode = PalmGuideView.Mode.GUIDE
            vb.frgIdentifyPalmGuide.setRoi(null)
            vb.frgIdentifyPalmGuide.setPreview(null)
            PalmDevice.setPreviewEnabled(false)
        }
        vb.viewFaceResultControl.isVisible = true // restore face UI
        setPalmActive(false)
    }

    override fun onPalmRoi(roi: PalmRoi) {
        if (isPalmGuideShown()) vb.frgIdentifyPalmGuide.setRoi(roi)
    }

    override fun onPalmTip(tip: PalmTip) {
        vb.frgIdentifyPalmGuide.setTip(tip)
    }

    /**
     * decodeByteArray returns null for data it cannot decode, and setPreview(null) is also how
     * hidePalmGuide clears the preview.
     */
    override fun onPalmPreview(jpeg: ByteArray) {
        if (!isPalmGuideShown()) return
        val bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        vb.frgIdentifyPalmGuide.setPreview(bmp)
    }

    override fun onPalmConnection(connected: Boolean) {
        vb.txtPalmStatus.text = if (connected) "Palm: Connected" else "Palm: Disconnected"
        vb.txtPalmStatus.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (connected) R.color.palm_status_connected else R.color.palm_status_disconnected
            )
        )
    }

    /**
     * IDENTIFYING is one of the modes isPalmBusy checks, so removing the palm during this phase
     * schedules no hide.
     */
    override fun onPalmCapture(info: String) {
        if (!isFaceActive) return
        setPalmActive(true)
        showPalmGuide()
        vb.frgIdentifyPalmGuide.mode = PalmGuideView.Mode.IDENTIFYING
    }

    /**
     * Dropped when the screen is inactive, a pop-up already shows, or the same UserInfo (by
     * equals) already succeeded in this cycle. isResultShowing is set before hidePalmGuide so that
     * setPalmActive(false) inside it does not restart face detection, and uploadAccessImage =
     * false makes checkSuccessCount skip updateAccessImage on the palm path.
     */
    override fun identifyPalmSuccess(enrollItem: EnrollItem?, userInfo: UserInfo) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isFaceActive || isResultShowing || mCurUserInfo == userInfo) {
                dropLatePalmResult()
                return@launch
            }
            mCurUserInfo = userInfo
            PalmDevice.setLed(PalmLed.SUCCESS)
            isResultShowing = true
            hidePalmGuide() // success pop-up replaces guide
            identifySuccessAction(enrollItem, userInfo, uploadAccessImage = false)
        }
    }

    override fun identifyPalmFailed(code: Int, message: String, isNotRegistered: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isFaceActive || isResultShowing) {
                dropLatePalmResult()
                return@launch
            }
            // Not-registered failures skip the retry budget and go straight to the pop-up.
            if (!isNotRegistered) {
                failedPalmCount--
                if (failedPalmCount > 0) {
                    if (isPalmGuideShown()) vb.frgIdentifyPalmGuide.mode = PalmGuideView.Mode.GUIDE
                    restartPalmCapture(); return@launch
                }
            }
            failedPalmCount = 6
            PalmDevice.setLed(PalmLed.FAIL)
            // showFailedFace sets isResultShowing before hidePalmGuide runs, so detection stays
            // paused until the 2 s auto-hide restarts both modalities.
            showFailedFace(code)          // fail pop-up
            hidePalmGuide()               // fail pop-up replaces guide
            mHandlerFaceResult.removeCallbacks(mRunHideFaceResult); mHandlerFaceResult.postDelayed(mRunHideFaceResult, 2000L)
        }
    }

    /**
     * Puts a CHECKING_IN or IDENTIFYING guide back to GUIDE so a palm removal can hide it again.
     */
    private fun dropLatePalmResult() {
        Log.e("identify", "drop palm result while result showing / inactive")
        if (!isPalmGuideShown()) return
        vb.frgIdentifyPalmGuide.mode = PalmGuideView.Mode.GUIDE
    }

    /**
     * Each tap restarts the 5 s reset job, so the dialog opens only after headerClickMax taps with
     * no 5 s gap. A wrong password flags the field and keeps the dialog open; a correct one
     * dismisses it and adds DeviceSettingMenuFragment.
     */
    private fun showDialogSettingCtrl() = activity().run {
        headerClickCount++
        headerClickJob?.cancel()
        headerClickJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(5_000)
            headerClickCount = 0
        }
        if (headerClickCount >= headerClickMax) {
            showDialogMsgSettingCtl { text ->
                if (this@IdentifyFragment.presenter.checkValidPassword(text)) {
                    dialogMessageSettingsControl.dismiss()
                    add(DeviceSettingMenuFragment(), true)
                } else {
                    dialogMessageSettingsControl.setEditTextError(true)
                }
            }
            headerClickCount = 0
        }
    }

    var tempUserName = ""

    /**
     * Finds the last fragment in the same container that is added, not being removed and has a
     * view. With none found, this fragment counts as top; any later fragment in that container
     * makes it false.
     */
    private fun isOnTop(): Boolean {
        val top = parentFragmentManager.fragments
            .lastOrNull { it.id == id && it.isAdded && !it.isRemoving && it.view != null }
        return top == null || top === this
    }

    /**
     * Any other fragment's view being created or destroyed in the parent manager re-evaluates
     * isOnTop, so a screen opened over this one stops detection and palm capture, and closing it
     * restarts them.
     */
    private val mFragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f !== this@IdentifyFragment) updateFaceActive()
        }
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f !== this@IdentifyFragment) updateFaceActive()
        }
    }

    /**
     * Set on the first onResume and never cleared here.
     */
    private var isResumedOnce = false
    @Volatile
    private var isFaceActive = false
    private var isShowing = false

    /**
     * Presenter callback: on Main it cancels the timeout, allows a new send and resumes detection.
     */
    override fun resetData() {
        lifecycleScope.launch(Dispatchers.Main) {
            mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
            isSending = false
            restartDetect()
        }
    }

    private val mHandlerRestart: Handler = Handler()
    /**
     * Wakes the screen first, then restarts the app 2 s later.
     */
    private val mRunReStartApp = Runnable {
        Log.e("IdentifyFragment", "restarting app")
        mProximitySensorUtil?.actionScreenOn()
        Handler().postDelayed({ activity().restartApp() },2000)
    }

    override fun onCreated(state: Bundle?) {
        Log.e("IdentifyFragment", "onCreated")
        closeTheDoor()
        turnOffLed()

        vb.frgIdentifyLocation.text = "${presenter.getDeviceInfo().name} - ${presenter.getDeviceInfo().locationName}"

        initSerialConnect()
        setupProximity()
        setupButtonLog()

        // detectorJob is assigned before it.start(), so it already exists when the STARTED status
        // arrives and calls restartDetect.
        realSenseIDImp = RealSenseIDImp.getInstance(requireContext()).also {
            detectorJob = FaceDetectJob(this, it, this)
            it.start()
        }
        RealSenseIDImp.statusLiveData.observe(this) {
            Log.e("RealSenseIDImp", "StatusDevice $it")
            if (it == RealSenseIDImp.StatusDevice.STARTED) {
                restartDetect()
            }
        }

        // Passing false limits the callbacks to fragments directly in parentFragmentManager; they
        // are unregistered in onDestroyView.
        parentFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false)

        LocalIdentifyImp.ins.startTimerSyncTemplate3D(lifecycleScope)
        LocalIdentifyImp.ins.startTimerSyncReCheckIn(lifecycleScope)

        vb.txtVersion.text = "v3.9.17_F455 - release"
    }

    override fun onStop() = super.onStop().also {
        Log.e("IdentifyFragment", "onStop")
    }

    override fun onPause() = super.onPause().also {
        Log.e("IdentifyFragment", "onPause")
        // onPause cancels the reboot timer and onResume re-arms it in minutes: rebootTime 60 gives
        // 60 * 60 * 1000 = 3,600,000 ms.
        mHandlerRestart.removeCallbacks(mRunReStartApp)
    }

    override fun onResume() = super.onResume().also {
        Log.e("IdentifyFragment", "onResume")
        mHandlerRestart.removeCallbacks(mRunReStartApp)
        mHandlerRestart.postDelayed(mRunReStartApp, SettingData.deviceSettings.rebootTime * 60 * 1000L)
        isResumedOnce = true
        // Forcing false first makes updateFaceActive see a change and rerun its activation branch,
        // restarting view, detection and palm capture even if the flag was already true.
        isFaceActive = false
        updateFaceActive()
        resetShowAdv()
    }

    override fun onDestroyView() {
        // Drop PalmDevice back-ref before the view is torn down.
        if (PalmDevice.listener === this) PalmDevice.listener = null
        mHandlerFaceResult.removeCallbacks(mRunHidePalmGuide) // drop pending hide
        PalmDevice.setPreviewEnabled(false) // stop palm preview streaming
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks)
        isFaceActive = false
        mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
        detectorJob?.release()
        super.onDestroyView()
    }

    /**
     * Acts only on transitions. The flag is assigned before the branch, so the restartDetect
     * reached through hidePalmGuide during deactivation sees an inactive screen and does nothing.
     * Activation starts the view before detection, then opens palm capture.
     */
    private fun updateFaceActive() {
        val active = isResumedOnce && view != null && isOnTop()
        if (active == isFaceActive) return
        isFaceActive = active
        Log.e("IdentifyFragment", "faceActive = $active")
        if (active) {
            detectorJob?.startView()
            detectorJob?.startDetect()
            PalmDevice.startCapture()
        } else {
            // drop the pending identify timeout
            mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
            detectorJob?.pauseDetect()
            detectorJob?.stopView()
            PalmDevice.stopCapture()
            hidePalmGuide()           // leaving the screen -> hide the palm guide
        }
    }

    private fun setupButtonLog() {
        vb.viewEnroll.setOnClickListener {
            showLogDialog { EnrollDialog(requireActivity()) }
        }
        vb.viewHttp.setOnClickListener {
            showLogDialog { LogDialog(requireActivity()) }
        }
        vb.viewHeader.setOnClickListener {
            showDialogSettingCtrl()
        }
    }

    /**
     * Only one log dialog at a time; create is called only when none is showing.
     */
    private fun showLogDialog(create: () -> BaseDialog) {
        if (logDialog?.isShowing == true) return
        logDialog = create().also { dialog -> dialog.show() }
    }

    private fun setupProximity() {
        mProximitySensorUtil = ProximitySensorUtil(activity())
        mProximitySensorUtil?.startSensor()
        mProximitySensorUtil?.actionScreenOn()
    }

    override fun identifyFaceFailed(enrollItem: EnrollItem?, code: Int, message: String) {
        // palm is the active modality -> drop the face reject entirely (no retry, no ui)
        if (isPalmActive) {
            Log.e("identify", "drop face failure while palm active")
            isSending = false
            return
        }
        // Outside a palm session the failure counts toward responseFailMax.
        identifyFailedAction(enrollItem, code, message)
    }

    override fun uploadAccessImageSuccess() {
        // An empty key makes the next onPortraitCaptured fetch a fresh one from the presenter.
        mSessionKey = ""
    }

    override fun uploadAccessImageFailed(code: Int, message: String, session: String) {
        mSessionKey = ""
    }

    override fun identifyFaceSuccess(enrollItem: EnrollItem?, userInfo: UserInfo) {
        // duplicate / inactive / palm active -> drop silently, no UI
        if (mCurUserInfo == userInfo) { isSending = false; return }
        if (!isFaceActive) { isSending = false; return }
        if (isPalmActive) {
            Log.e("identify", "drop face result while palm active")
            isSending = false
            return
        }
        // Remembering the user makes a repeated success for the same person before the pop-up
        // hides get dropped.
        mCurUserInfo = userInfo
        identifySuccessAction(enrollItem, userInfo)
    }

    /**
     * Set by both pop-ups and by palm success, and cleared only in mRunHideFaceResult; while true,
     * palm results are dropped and setPalmActive(false) does not resume detection.
     */
    private var isResultShowing = false

    /**
     * Stamps the log entry with the response time and the user's name (empty when fullName is
     * null), then counts the success on the UI thread.
     */
    private fun identifySuccessAction(enrollItem: EnrollItem?, userInfo: UserInfo, uploadAccessImage: Boolean = true) {
        mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
        enrollItem?.let {
            it.responseTime = EnrollItem.now
            it.name = userInfo.fullName ?: ""
            LogBook.saveEnroll(it)
        }
        activity?.runOnUiThread {
            responseSuccessCount += 1
            checkSuccessCount(responseSuccessCount, userInfo, uploadAccessImage)
        }
    }

    /**
     * On reaching responseSuccessMax it stops palm capture, pulses the relay, resets both counters
     * and shows the pop-up for 3.5 s; fullName and time must be non-null here, since !! throws
     * otherwise. Counts below the max only allow the next send.
     */
    private fun checkSuccessCount(successCount: Int, data: UserInfo, uploadAccessImage: Boolean) {
        when (successCount) {
            responseSuccessMax -> {
                PalmDevice.stopCapture()          // close the palm session on success
                beginRelayTrigger()
                responseSuccessCount = 0
                responseFailCount = 0
                val faceData = data.avatar.toString()
                val fullName = data.fullName!!
                val time = data.time!!
                if (uploadAccessImage) {          // face path: upload the captured frame
                    Log.e("identify", "Upload success image session key - $mSessionKey")
                    // Only the face path uploads, sending the last captured frame with the current
                    // session key.
                    presenter.updateAccessImage(mFullFrame, mSessionKey)
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    showSuccessFace(faceData, fullName, time)
                    mHandlerFaceResult.removeCallbacks(mRunHideFaceResult)
                    mHandlerFaceResult.postDelayed(mRunHideFaceResult, 3500L)
                }
            }
            else -> { isSending = false }
        }
    }

    /**
     * On failure the log entry's name holds the failure message instead of a user name.
     */
    private fun identifyFailedAction(enrollItem: EnrollItem?, code: Int, message: String) {
        mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
        enrollItem?.let {
            it.responseTime = EnrollItem.now
            it.name = message
            LogBook.saveEnroll(it)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            responseFailCount += 1
            checkResponseFailCount(responseFailCount, code)
        }
    }

    /**
     * Reaching the max uploads the frame and shows the fail pop-up for 2 s; below the max,
     * detection resumes and a new send is allowed.
     */
    private fun checkResponseFailCount(failCount: Int, code: Int) {
        if (failCount == responseFailMax) {
            responseFailCount = 0
            Log.e("identify", "Upload fail image session key - $mSessionKey")
            presenter.updateAccessImage(mFullFrame, mSessionKey)
            activity?.runOnUiThread {
                showFailedFace(code)
                mHandlerFaceResult.removeCallbacks(mRunHideFaceResult)
                mHandlerFaceResult.postDelayed(mRunHideFaceResult, 2000L)
            }
        } else {
            restartDetect()
            isSending = false
        }
    }

    private fun initSerialConnect() {
        if (isSerialInited) return
        isSerialInited = true
    }

    private var isSerialInited = false

    /**
     * isLedOn starts true, so only the first call drives the pin low; a GPIO error is logged and
     * not rethrown.
     */
    private fun turnOffLed() {
        if (isLedOn) {
            isLedOn = false
            try {
                GpioHelper.zedSetGpioValue("ZEDIO5", 0)
            } catch (e: Exception) {
                Log.e("TurnOnLed", e.message.toString())
            }
        }
    }

    /**
     * Errors are logged so onCreated keeps running if the door cannot be driven.
     */
    private fun closeTheDoor() {
        try {
            Utils.closeDoor()
        } catch (e: Exception) {
            Log.e("CloseDoor", e.message.toString())
        }
    }

    private val mCommonAnimation = CommonAnimation()

    override fun onHasFace() {
        // Runs on the calling thread and clears the session key, so each new face starts a new
        // session.
        resetFace()
        lifecycleScope.launch(Dispatchers.Main) {
            mProximitySensorUtil?.actionScreenOn()
            resetShowAdv()
            showLoading()
        }
    }

    override fun onNoFace() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (vb.frgIdentifyFaceDetectJson?.isVisible == true) {
                vb.frgIdentifyFaceDetectJson?.isVisible = false
            }
        }
    }

    private fun showFailedFace(mCodeError: Int?) {
        isResultShowing = true
        val titleWentWrong = resources.getString(R.string.title_something_went_wrong)
        val invalidFaceMess = resources.getString(R.string.message_invalid_face)
        val messFaceNotRecognize = resources.getString(R.string.message_face_not_recognized)
        val messFaceNotRegister = resources.getString(R.string.messFaceNotRegister)
        val messFaceRestrict = resources.getString(R.string.messFaceRestrict)
        val messProfileDisable = resources.getString(R.string.messProfileDisable)
        val messPalmNotRegister = resources.getString(R.string.messPalmNotRegister)
        // Codes not listed, and null, fall back to the generic title; several codes share one
        // message, and the second string is always empty.
        val s: Pair<String, String> = when (mCodeError) {
            11 -> messPalmNotRegister to ""
            10 -> messFaceNotRegister to ""
            31, 9 -> messFaceRestrict to ""
            30 -> messProfileDisable to ""
            101 -> invalidFaceMess to ""
            6, 8 -> messFaceNotRecognize to ""
            else -> titleWentWrong to ""
        }

        vb.viewFaceResultControl.setDataFailed(s.first, s.second)
    }

    /**
     * Also zeroes the success counter, matching checkSuccessCount.
     */
    private fun showSuccessFace(faceData: String, fullName: String, time: Long) {
        isResultShowing = true
        responseSuccessCount = 0
        vb.viewFaceResultControl.setDataSuccess(faceData, fullName)
    }

    override fun onRecordMessage(message: String?, bitmap: Bitmap?) {
        // Messages are matched by exact text; any other message is ignored.
        when (message) {
            "Processing" -> {
                vb.viewFaceResultControl.hideFakeFrame()
            }
            "Camera Action" -> {
                vb.viewFaceResultControl.setDataProcessing(bitmap)
            }
            "Ready" -> {
                vb.viewFaceResultControl.reset()
            }
        }
    }

    override fun onLiveDataObserve() {
        advVM.imagesLiveData.observe { data ->
            advAdapter.set(data)
            advAdapter.bindToViewPager(vb.frgIdentifyAdvPager)
        }
        // Page ticks advance only while the welcome is shown, wrapping at the end: with 4 items,
        // position 3 goes to 0.
        advVM.pageLiveData.observe {
            if (isWelcomeShown()) {
                val count = advAdapter.currentList.size
                val pos = vb.frgIdentifyAdvPager.currentItem
                if (pos == count - 1) {
                    vb.frgIdentifyAdvPager.setCurrentItem(0, true)
                } else {
                    vb.frgIdentifyAdvPager.setCurrentItem(pos + 1, true)
                }
            }
        }
        // Only image items start the countdown to the next slide here.
        advAdapter.onPageChanged = {
            val pos = vb.frgIdentifyAdvPager.currentItem
            val item = advAdapter.getItemOrNull(pos)
            if (item?.isImage == true) advVM.countdownToNextSlide()
        }

        // User swipes are disabled, so slides move only on page ticks.
        vb.frgIdentifyAdvPager.isUserInputEnabled = false
        advVM.fetchAdvList()

        LocalIdentifyImp.recheckInSize.observe {
            vb.txtOfflineCheckIn.text = "Offline Check In: $it"
        }
    }

    /**
     * Non-null frames are skipped while the welcome is shown; null is always applied, which clears
     * the image.
     */
    override fun onPreview(image: Bitmap?) {
        if (image != null) {
            if (isWelcomeShown()) return
        }
        vb.frgIdentifyRealsenseFacingControl.setImageBitmap(image)
    }

    private val advVM: AdvVM by lazy { viewModel(AdvVM::class) }
    private val advAdapter = AdvAdapter()

    private val mHandlerWelcome: Handler = Handler()
    /**
     * Hides the slides and brings the camera layer back.
     */
    private val mRunHideWelcome = Runnable {
        if (vb.frgIdentifyWelcome?.isVisible == true) {
            vb.frgIdentifyWelcome?.isVisible = false
        }
        setCameraLayerVisible(true)
        advVM.stopSlide()
    }

    private val mRunShowWelcome = Runnable {
        if (isPalmActive || isPalmGuideShown()) {
            // palm is on screen -> never show attract/welcome slides
            resetShowAdv()
        } else {
            tempUserName = ""
            if (vb.frgIdentifyWelcome?.isVisible != true) {
                vb.frgIdentifyWelcome?.isVisible = true
            }
            setCameraLayerVisible(false)
            advVM.countdownToNextSlide()
        }
    }
    /**
     * Called on any activity; it hides the welcome now and re-arms showing it in 15 s, so slides
     * appear only after 15 s with no further calls.
     */
    private fun resetShowAdv() {
        mHandlerWelcome.removeCallbacks(mRunShowWelcome)
        mHandlerWelcome.postDelayed(mRunShowWelcome, 15_000)
        mHandlerWelcome.post(mRunHideWelcome)
    }

    private val mHandlerRelay: Handler = Handler()
    private val mRunRelayPowerOn = Runnable { Utils.openDoor() }
    private val mRunRelayPowerOff = Runnable { Utils.closeDoor() }
    /**
     * Both runnables are cancelled first, so a repeated success reopens the door now and pushes
     * the close back to activeRelayTime ms after the latest success.
     */
    private fun beginRelayTrigger() {
        mHandlerRelay.removeCallbacks(mRunRelayPowerOff)
        mHandlerRelay.removeCallbacks(mRunRelayPowerOn)
        mHandlerRelay.postDelayed(mRunRelayPowerOff, SettingData.deviceSettings.activeRelayTime)
        mHandlerRelay.post(mRunRelayPowerOn)
    }

    /**
     * Null or empty means no session; onPortraitCaptured fetches one lazily, and face changes and
     * upload results clear it.
     */
    private var mSessionKey: String? = null
    /**
     * Bound to the main looper, so its runnables may touch views.
     */
    private val mHandlerFaceResult: Handler = Handler(Looper.getMainLooper())
    private var mRunHideLoading = Runnable { hideLoading() }
    // result pop-up auto-hide
    private var mRunHideFaceResult = Runnable {
        // Ends the cycle: LED back to idle, per-cycle state cleared, guide reopened if a palm is
        // still active; then restartDetect (a no-op during a palm session) and palm capture
        // reopen. Exceptions are only printed.
        try {
            PalmDevice.setLed(PalmLed.IDLE)     // back to idle LED at the end of the cycle
            mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
            hideFaceResult()
            curBioID = ""
            mFullFrame = null
            mCurUserInfo = null
            isSending = false
            isShowing = false
            isResultShowing = false
            if (isPalmActive) showPalmGuide()      // palm busy: back to palm guide
            restartDetect()
            restartPalmCapture()          // re-open palm capture
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLoading() {
        // The reschedule is posted to the main handler, so it works from any calling thread; each
        // call pushes mRunHideLoading 1 s past the latest face.
        mHandlerFaceResult.post {
            mHandlerFaceResult.removeCallbacks(mRunHideLoading)
            mHandlerFaceResult.postDelayed(mRunHideLoading, 1000)
        }
    }

    private fun hideLoading() {

    }

    private fun hideFaceResult() {
        resetFace()
        vb.viewFaceResultControl.reset()
    }

    /**
     * Clears everything tied to the current face; called on every new face and when the pop-up
     * hides.
     */
    private fun resetFace() {
        Log.e("identify", "Face change.. reset ss key")
        mSessionKey = ""
        mFaceData = null
        mRealCheckCount = 1
        mFakeCheckCount = 8
        isIdentifying = false
    }

    /**
     * Releases the player and sensor and cancels the result handler's runnables.
     */
    override fun onDestroy() {
        Log.e("IdentifyFragment", "onDestroy")
        mediaPlayer.release()
        mHandlerFaceResult.removeCallbacks(mRunHideLoading)
        mHandlerFaceResult.removeCallbacks(mRunHideFaceResult)
        mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
        mProximitySensorUtil?.destroy()
        super.onDestroy()

    }

    // ----- FaceJobListener -----

    // face contour graphic bound to the current overlay
    private var faceGraphic: FaceContourGraphic? = null
    // reuse the graphic while it belongs to the current overlay, otherwise rebind a new one
    private fun faceGraphic(): FaceContourGraphic {
        val o = overlay
        // The graphic is reused only if bound to this exact overlay instance; a recreated view
        // gets a new overlay and so a new graphic.
        val cur = faceGraphic?.takeIf { it.overlay === o }
        if (cur != null) return cur
        val g = FaceContourGraphic(o)           // binds to current overlay
        // Clearing first leaves this graphic as the overlay's only one.
        o.clear(); o.add(g); faceGraphic = g
        return g
    }

    override fun onTrackingFace(face: Face?, isValid: Boolean) {
        // Redraws only when update reports a change.
        if (faceGraphic().update(face, isValid)) overlay.postInvalidate()
    }

    // forward the captured portrait to identify
    override fun onPortraitCaptured(data: FaceDetectJob.SnapshotData) {
        if (!isFaceActive || isPalmActive) return // palm owns the session
        // Each send re-arms the 15 s timeout, replacing any earlier one.
        mHandlerFaceResult.removeCallbacks(mRunIdentifyTimeout)
        mHandlerFaceResult.postDelayed(mRunIdentifyTimeout, 15_000)
        // The key is reused for later portraits of the same face until resetFace clears it.
        if (mSessionKey.isNullOrEmpty()) mSessionKey = presenter.getSessionKey()
        mFaceData = data.facePoint?.face.toBytes()
        mTimeCallAPI = System.currentTimeMillis()
        presenter.identifyFace(
            EnrollItem().also { item ->
                item.detectedTime = EnrollItem.now
                item.requestedTime = EnrollItem.now
                // Content length is the byte size of the face data sent in this request.
                item.requestContentLength = data.facePoint?.face.toBytes().size
            },
            "",
            data.facePoint?.face.toBytes(),
            mSessionKey,
            data.facePrints,
            data.isTemplateQuality,
        )
        // A capture also postpones the welcome slides.
        resetShowAdv()
        mFullFrame = data.facePoint?.face.toBytes()
    }
}
