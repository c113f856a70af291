/*
 * Matches a face print against locally stored users, keeps the local user table in line with the
 * server's 3D template list, and resends queued offline check-ins. Two ticker flows drive the
 * periodic work: one pushes stored re-check-in rows every minute, the other starts a template sync
 * every ten minutes. Each start method cancels its previous job before launching a new one in the
 * caller's scope. Template sync is guarded by syncStartedAt, a two-minute time lock that the HTTP
 * callbacks reset to zero, and isSyncTemplatePending records a failed sync so that a later retry
 * can rerun it. Matching scores chunks of the cached user list in parallel by cosine similarity,
 * and both saving and syncing refresh that cache through UserRoom.updateListFullUser.
 */
package wee.io.accesscontrol.repository.identifyFace.local

import android.util.Log

import com.google.gson.Gson
import com.intel.realsenseid.api.ExtractedFaceprints

import kotlin.math.min
import kotlin.math.sqrt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import wee.digital.library.extension.SingleLiveData
import wee.io.accesscontrol.repository.dto.OfflineAccessReq
import wee.io.accesscontrol.repository.dto.OfflineAccessResp
import wee.io.accesscontrol.repository.dto.SyncTemplate3DResp
import wee.io.accesscontrol.repository.dto.UserSyncTemplate3D
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.identifyFace.IdentifyFaceRepository
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.repository.room.MyRoomDB
import wee.io.accesscontrol.repository.room.user.UserDBO
import wee.io.accesscontrol.repository.room.user.UserRoom
import wee.io.accesscontrol.repository.room.user.toUserDbo
import wee.io.accesscontrol.repository.room.user.toUserInfo
import wee.io.accesscontrol.view.utils.toShorts

class LocalIdentifyImp private constructor() {

    companion object {
        /**
         * The constructor is private, so this lazily built, lock-guarded instance is the only way
         * to reach the class.
         */
        val ins by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LocalIdentifyImp() }
        /**
         * Number of queued re-check-in rows, with null lists counted as zero. It is set through
         * postValue because it is updated from background threads: at timer start, on every tick
         * and after each successful push.
         */
        var recheckInSize = SingleLiveData<Int>()

    }
    interface LocalIdentifyListener {
        fun onResult(userInfo: UserInfo?)
    }

    private var jobSyncTemplate3D: Job? = null
    private var jobSaveUser: Job? = null
    private var jobLocalMatching: Job? = null
    private var jobPushCheckin: Job? = null
    /**
     * Holds the template-sync ticker so that a second start cancels the first.
     */
    private var syncTimer: Job? = null
    /**
     * Wall-clock millis of the last sync start. Zero means no sync holds the lock, and any value
     * within two minutes of now blocks a new sync.
     */
    private var syncStartedAt = 0L

    /**
     * Start time of the latest matching call, used only for the log line. Each matchingLocal call
     * overwrites it.
     */
    private var time = 0L

    /**
     * Volatile so that a flag written from HTTP callbacks is seen by the ticker or by a reconnect
     * caller.
     */
    @Volatile
    private var isSyncTemplatePending = false


    /**
     * The first tick comes one minute after start. Each row is pushed asynchronously and is
     * deleted only when the server accepts it, so failed rows are tried again on later ticks. Rows
     * are spaced 4 s apart, so a tick with 10 rows takes about 40 s before the next minute's wait
     * begins.
     */
    @OptIn(ExperimentalTime::class)
    fun startTimerSyncReCheckIn(lifeScope: CoroutineScope) {
        jobPushCheckin?.cancel()

        // Publishes the count at once, since the first tick is a minute away.
        updateCheckInOfflineCount()
        jobPushCheckin = tickerFlow(
            period = 1.toDuration(DurationUnit.MINUTES),
            initialDelay = 1.toDuration(DurationUnit.MINUTES)
        )
            .map { }
            .onEach {
                val list = MyRoomDB.instance.getReCheckInDAO().getListCheckin()
                recheckInSize.postValue(list?.size ?: 0)
                Log.e("reCheckInTask", "Re-Check In Size ${list?.size}")
                list?.forEach { recheckIn ->
                    val req = recheckIn.checkInRequest
                    if (req != null) {
                        // The stored request is an OfflineAccessReq serialized as a JSON string.
                        val reqData = Gson().fromJson(req, OfflineAccessReq::class.java)
                        IdentifyFaceRepository.ins.pushOfflineAccess(
                            reqData,
                            object : IHttp.ClientListener<OfflineAccessResp> {
                                override fun onSuccess(data: OfflineAccessResp) {
                                    MyRoomDB.instance.getReCheckInDAO().delete(recheckIn)
                                    Log.e("reCheckInTask", "Re-Check In Succeed for ${recheckIn.userName}")
                                    updateCheckInOfflineCount()
                                }

                                override fun onFailed(code: Int, message: String) {
                                    Log.e("reCheckInTask", "Re-Check In Failed for ${recheckIn.userName} ${code} - ${message}")
                                }
                            }
                        )
                    } else {
                        // A row without a request can never be sent, so it is dropped.
                        MyRoomDB.instance.getReCheckInDAO().delete(recheckIn)
                    }
                    // The 4 s spacing applies to every row, including ones just deleted.
                    delay(4000)
                }
            }
            .launchIn(lifeScope)
    }
    /**
     * The first sync runs ten minutes after start. syncTemplate3DNow returns as soon as the
     * request is issued, so overlapping runs are held off by its two-minute lock, not by this
     * ticker.
     */
    @OptIn(ExperimentalTime::class)
    fun startTimerSyncTemplate3D(lifeScope: CoroutineScope) {
        syncTimer?.cancel()
        syncTimer = tickerFlow(
            period = 10.toDuration(DurationUnit.MINUTES),
            initialDelay = 10.toDuration(DurationUnit.MINUTES),
        )
            .map { }
            .onEach {
                syncTemplate3DNow()
            }
            .launchIn(lifeScope)
    }

    /**
     * Cold flow that emits after initialDelay and then after every period, and never completes; it
     * stops only when the collecting job is cancelled. emit suspends until downstream processing
     * ends, so the real gap between ticks is the period plus the processing time.
     */
    @OptIn(ExperimentalTime::class)
    private fun tickerFlow(
        period: Duration,
        initialDelay: Duration,
    ): Flow<Unit> = flow {
        delay(initialDelay)
        emit(Unit)
        while (true) {
            delay(period)
            emit(Unit)
        }
    }

    fun updateCheckInOfflineCount() {
        val list = MyRoomDB.instance.getReCheckInDAO().getListCheckin()
        recheckInSize.postValue(list?.size ?: 0)
    }

    fun markSyncTemplate3DPending() {
        isSyncTemplatePending = true
    }

    /**
     * Does nothing unless a sync is pending. A retry is still subject to the two-minute lock, but
     * a failed sync resets the lock, so a retry after a failure proceeds at once.
     */
    fun retrySyncTemplate3DIfPending() {
        if (!isSyncTemplatePending) return
        Log.e("syncUserTemplate3D", "Retry after reconnect")
        syncTemplate3DNow()
    }

    private fun syncTemplate3DNow() {
        // Makes the check-and-set atomic among concurrent callers. Example: a sync starts at t=0,
        // a call at t=90 s returns early, and a call at t=130 s proceeds even if no callback has
        // reset the lock.
        synchronized(this) {
            val now = System.currentTimeMillis()
            if (now - syncStartedAt < 2 * 60 * 1000L) return
            syncStartedAt = now
        }

        IdentifyFaceRepository.ins.syncUserTemplate3D(
            object : IHttp.ClientListener<SyncTemplate3DResp> {
                override fun onSuccess(data: SyncTemplate3DResp) {
                    // The pending flag clears at once, but the lock stays held until the local
                    // database sync finishes and runs the block.
                    isSyncTemplatePending = false
                    syncUserTemplate3D(data.result) {
                        // Release lock
                        syncStartedAt = 0
                    }
                }

                // The no-data success releases the lock but leaves the pending flag as it was.
                override fun onSuccess() {
                    // Release lock
                    syncStartedAt = 0
                }

                override fun onFailed(code: Int, message: String) {
                    Log.e("syncUserTemplate3D", "Failed ${code} - ${message}")
                    // Marking the sync pending and releasing the lock lets the next tick or
                    // reconnect retry start immediately.
                    isSyncTemplatePending = true

                    // Release lock for retry
                    syncStartedAt = 0
                }
            }
        )
    }

    /**
     * Runs on Dispatchers.IO in a fresh scope and delivers its result on that thread. Every path
     * ends in onResult: null when there is no face print, no users, a best score of 0.5 or less,
     * or an exception.
     */
    fun matchingLocal(facePrint: ExtractedFaceprints?, listener: LocalIdentifyListener) {
        jobLocalMatching = CoroutineScope(Dispatchers.IO).launch {
            try {
                time = System.currentTimeMillis()

                val listUser = UserRoom.getListFullUser()
                if (facePrint == null) return@launch listener.onResult(null)
                if (listUser.isEmpty()) return@launch listener.onResult(null)

                // Split users into about 6 groups matched in parallel
                val sizeSplit =
                    if (listUser.size / 6 <= 1) 1 else listUser.size / 6


                // Example chunk sizes: 600 users gives 100 per chunk, so 6 groups. 20 users gives
                // 3 per chunk, so 7 groups. 6 or fewer users gives 1 per chunk, so one group per
                // user.
                val listGroup = listUser.chunked(sizeSplit)

                // Mapping nhanh sang Deferred
                val listResultsAwait = listGroup.map { users ->
                    async {
                        // async inherits the IO dispatcher, so groups may run on separate threads.
                        identifyUser(users, facePrint)
                    }
                }
                val listResults = listResultsAwait.awaitAll()

                // Takes the highest score across all groups; on a tie the first group wins.
                val identifyData = listResults.maxByOrNull { it.first }
                Log.d(
                    "Identify",
                    "score : ${identifyData?.first} -  time : ${System.currentTimeMillis() - time} - list : ${listUser.size}"
                )

                // Cosine threshold. Because each group starts at 0.0, negative scores never select
                // a user.
                if ((identifyData?.first ?: 0.0) > 0.5) {
                    val info = identifyData?.second?.toUserInfo()
                    listener.onResult(info)
                } else listener.onResult(null)
            } catch (e: Exception) {
                listener.onResult(null)
            }
        }
    }

    fun saveUser(userInfo: UserInfo, facePrint: ExtractedFaceprints?) {
        jobSaveUser = CoroutineScope(Dispatchers.IO).launch {
            // If conversion yields null, nothing is saved.
            val userDbo = userInfo.toUserDbo(facePrint) ?: return@launch
            userDbo.let { dbo ->
                val checkExistUser = UserRoom.loadUserInfoById(dbo.biometricId)
                if (checkExistUser != null) {
                    // Keeps the stored server timestamp, so a local save does not change what the
                    // template sync compares against the server's updateUnix.
                    dbo.serverUpdateUnix = checkExistUser.serverUpdateUnix
                }
                if (checkExistUser == null) {
                    UserRoom.addUserInfo(dbo)
                    Log.e("Identify", "save user success")
                } else {
                    UserRoom.updateUserInfo(dbo)
                    Log.e("Identify", "update user exist")
                }
                // Refreshes the cached list that matchingLocal reads.
                UserRoom.updateListFullUser()
            }
        }
    }

    /**
     * Works in two passes keyed by biometricId: first it removes local users missing from the
     * server list, then it adds new users and updates those whose server timestamp differs. The
     * block runs once, either immediately for a null list or when the launched job completes.
     */
    fun syncUserTemplate3D(listUser: ArrayList<UserSyncTemplate3D>?, block: () -> Unit) {
        if (listUser == null) {
            Log.e("syncUserTemplate3D", "Result null -> skip sync")
            block()
            return
        }
        jobSyncTemplate3D = CoroutineScope(Dispatchers.IO).launch {
            val timeIn = System.currentTimeMillis()
            Log.e("syncUserTemplate3D", "Sync Template 3D Start ...")
            val listSavedUser = MyRoomDB.instance
                .getUserDao()
                .all()
            listSavedUser?.forEach { cUser ->
                val userFound = listUser.find { it.biometricID == cUser.biometricId }
                if (userFound == null) {
                    UserRoom.removeUserInfo(cUser, false)
                    Log.e(
                        "syncUserTemplate3D",
                        "Remove user ${cUser.biometricId} - ${cUser.fullName}"
                    )
                }
            }

            // Re-reads the table so that the second pass sees the state after removals.
            val listSavedUser2 = MyRoomDB.instance.getUserDao().all()
            listUser.forEach { user ->
                val userDBO = user.toUserDbo()
                // A server entry whose conversion is null is skipped, but its local copy survives,
                // since the first pass found it in listUser.
                userDBO?.let { dbo ->
                    val userFound = listSavedUser2?.find { it.biometricId == user.biometricID }
                    if (userFound == null) {
                        Log.e(
                            "syncUserTemplate3D",
                            "Add user ${dbo.biometricId} - ${dbo.fullName}"
                        )
                        UserRoom.addUserInfo(dbo, false)
                    } else if (userFound.serverUpdateUnix != user.updateUnix) {
                        Log.e(
                            "syncUserTemplate3D",
                            "Update user ${dbo.biometricId} - ${dbo.fullName}"
                        )
                        UserRoom.updateUserInfo(dbo, false)
                    }
                }
            }
            UserRoom.updateListFullUser()
            Log.e(
                "syncUserTemplate3D",
                "Sync Template 3D End ... [${System.currentTimeMillis() - timeIn}]"
            )
        }
        // Fires when the job completes normally, fails or is cancelled, so the sync lock is
        // released in each case.
        jobSyncTemplate3D?.invokeOnCompletion {
            block()
        }
    }


    /**
     * Compares at most the first 256 elements, giving a value from -1 to 1. Example: [1,0] and
     * [1,1] give 1/(1·√2) ≈ 0.707. A vector that is all zeros over the compared range gives NaN,
     * which never beats conf in identifyUser because comparisons with NaN are false.
     */
    private fun cosineSimilarity(x1: ShortArray, x2: ShortArray): Double {
        // Lấy giới hạn an toàn: Thấp nhất giữa 2 mảng và 256
        val size = min(x1.size, min(x2.size, 256))

        var dotProduct = 0.0
        var magnitude1 = 0.0
        var magnitude2 = 0.0

        for (i in 0 until size) {
            val v1 = x1[i].toDouble()
            val v2 = x2[i].toDouble()
            dotProduct += v1 * v2
            magnitude1 += v1 * v1
            magnitude2 += v2 * v2
        }
        return dotProduct / (sqrt(magnitude1) * sqrt(magnitude2))
    }

    /**
     * Returns the best score and user within one chunk, starting from (0.0, null). Per-user errors
     * are skipped, so a null input vector makes each user's !! throw and the result stays (0.0,
     * null).
     */
    private fun identifyUser(
        listUser: List<UserDBO>,
        facePrint: ExtractedFaceprints
    ): Pair<Double, UserDBO?> {
        try {
            var bestUser: UserDBO? = null
            var conf = 0.0
            // Lấy vector khuôn mặt input
            val userMatchFacePrint = facePrint.data.featuresVector

            // Duyệt qua danh sách user
            for (user in listUser) {
                try {
                    val vector1 = user.vector?.toShorts()
                    if (vector1 != null) {
                        val result = cosineSimilarity(userMatchFacePrint!!, vector1)
                        if (conf < result) {
                            conf = result
                            bestUser = user
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return Pair(conf, bestUser)
        }catch (_: Exception){
            // An error while reading the input feature vector counts as no match.
            return Pair(0.0, null)
        }
    }
}
