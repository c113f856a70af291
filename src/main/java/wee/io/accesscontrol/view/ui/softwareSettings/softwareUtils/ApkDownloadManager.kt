/*
 * Downloads an APK through the system DownloadManager, shows its progress in a dialog, and opens
 * the package installer when the download finishes. start wires everything together: it registers
 * a completion receiver, enqueues the request via startDownload, and polls getDownloadState on a
 * main-thread handler to update the dialog. The completion broadcast stops the polling and, on
 * success, calls openFile. Each download gets one LogBook request entry, and finishApiLog closes
 * it at most once.
 */
package wee.io.accesscontrol.view.ui.softwareSettings.softwareUtils

import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

import wee.digital.log.LogBook
import wee.io.accesscontrol.repository.model.DataDownload

/**
 * nameApk is both the download destination and the file openFile reads, so the two paths always
 * match.
 */
class ApkDownloadManager(activity: Activity, private val nameApk: String) {


    /**
     * getDownloadState is polled repeatedly and may report failure or success many times; the flag
     * turns those repeated reports into a single LogBook response. Nothing is saved if no log id
     * was obtained.
     */
    fun finishApiLog(message: String, error: Throwable? = null) {
        if (apiLogFinished) return
        apiLogFinished = true
        apiLogId?.let { logId ->
            LogBook.saveResponse(logId, 0, message, message, error)
        }
    }

    /**
     * downloadManager must be set before startDownload, because enqueue goes through it and a null
     * manager yields id -1. The receiver is registered before enqueueing so that an early
     * completion is not missed. The first poll runs after 1000 ms and later ones every 100 ms.
     */
    fun start(url: Uri) {
        downloadManager = mActivity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        mActivity?.registerReceiver(
            onComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        downloadImageId = startDownload(url)
        progressDialog = ProgressDialog.show(mActivity, "downloading app", "downloading...")
        runnable = Runnable {
            if (getDownloadState(downloadImageId).dataDownload == -1) {
                Toast.makeText(mActivity, "cannot download", Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
                return@Runnable
            }
            try {
                // Sizes are reduced to KiB before the percentage is taken. For example, 512000 of
                // 1024000 bytes gives 500 and 1000, so status is 500 * 100 / 1000 = 50.
                val down = getDownloadState(downloadImageId).dataDownload / 1024
                val full = getDownloadState(downloadImageId).dataSuccess / 1024
                // The total is 0 until the download runs.
                val status = if (full == 0) 0 else down * 100 / full

                Log.d("ApkDownloadManager", "$full - $down")
                progressDialog?.setMessage("downloading : $status%")
                // Polling stops once the counts match. The dialog stays open until the completion
                // broadcast dismisses it.
                if (status == 100) {
                    handler.removeCallbacks(runnable)
                    return@Runnable
                }
                handler?.postDelayed(runnable, 100)
            } catch (e: Exception) {

            }
        }
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Starts as a no-op, so removeCallbacks before start has nothing to cancel.
     */
    var runnable: Runnable = Runnable { }
    /**
     * Bound to the main looper, so the runnable can update the dialog and show toasts.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Holds -1 until start enqueues a download. The receiver and the polling both compare against
     * it.
     */
    private var downloadImageId: Long = -1
    private var downloadManager: DownloadManager? = null
    private var progressDialog: ProgressDialog? = null
    private var mActivity: Activity? = activity
    private var apiLogId: String? = null
    private var apiLogFinished = false
    fun startDownload(uri: Uri): Long {
        // Opens a fresh log entry and clears the finished flag, so each download gets exactly one
        // closing response.
        apiLogId = LogBook.saveRequest(uri.toString(), "GET APK")
        apiLogFinished = false
        try {
            val request = DownloadManager.Request(uri).apply {

                //Setting title of request
                setTitle("Data Download")

                //Setting description of request
                setDescription("Android Data download using DownloadManager.")

                //Set the local destination for the downloaded file
                setDestinationUri(
                    Uri.fromFile(
                        File(
                            Environment.getExternalStorageDirectory(),
                            "/download/" + nameApk
                        )
                    )
                )
            }
            // A null downloadManager produces -1, which is logged as a failed start and returned
            // to the caller.
            val downloadId = downloadManager?.enqueue(request) ?: -1L
            if (downloadId == -1L) {
                finishApiLog("Download could not start", IllegalStateException("DownloadManager unavailable"))
            }
            return downloadId
        } catch (e: Exception) {
            // The failure is logged and then rethrown, so start does not get past the enqueue.
            finishApiLog("Download could not start", e)
            throw e
        }
    }

    fun openFile() {
        val mFile = File(Environment.getExternalStorageDirectory(), "/download/" + nameApk)
        // The authority must match a FileProvider configured for the app, or getUriForFile throws
        // IllegalArgumentException.
        val contentUri = FileProvider.getUriForFile(
            mActivity?.applicationContext!!,
            "wee.io.accesscontrol.provider",
            mFile
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )
            // CLEAR_TASK only takes effect together with NEW_TASK. The read grant lets the
            // installer open the content URI.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        mActivity?.startActivity(intent)
    }

    private var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //Fetching the download id received with the broadcast
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (id != downloadImageId) return
            // Polling is cancelled here as well, which covers downloads that end before the
            // computed percentage reaches 100.
            progressDialog?.dismiss()
            handler.removeCallbacks(runnable)
            // getDownloadState reports 100 only for STATUS_SUCCESSFUL, so failed downloads never
            // reach the installer.
            if (getDownloadState(downloadImageId).dataDownload == 100) {
                openFile()
            }
        }
    }

    /**
     * Returns (0, 0) when there is no manager or no row for the id. The first value encodes the
     * state: -1 on failure, 100 on success, 0 while pending, and bytes so far while running or
     * paused. The total size is filled only while running or paused.
     */
    fun getDownloadState(downloadID: Long): DataDownload {
        var dlProgress = 0
        var dlTotal = 0
        val query = DownloadManager.Query().setFilterById(downloadID)
        val cursor = downloadManager?.query(query)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val downloadStatus =
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                when (downloadStatus) {
                    DownloadManager.STATUS_FAILED -> {
                        dlProgress = -1
                        val reason =
                            cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                        finishApiLog(
                            "Download failed: reason=$reason",
                            IllegalStateException("DownloadManager reason=$reason")
                        )
                    }

                    DownloadManager.STATUS_PAUSED -> {
                        dlProgress = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                            )
                        )
                        dlTotal = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_TOTAL_SIZE_BYTES
                            )
                        )
                    }

                    DownloadManager.STATUS_PENDING -> {
                        dlProgress = 0
                    }

                    DownloadManager.STATUS_RUNNING -> {
                        dlProgress = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                            )
                        )
                        dlTotal = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_TOTAL_SIZE_BYTES
                            )
                        )
                    }

                    DownloadManager.STATUS_SUCCESSFUL -> {
                        dlProgress = 100

                        finishApiLog("Download completed")
                    }
                }
            }
            // Closed on every non-null path, including when the cursor has no row.
            cursor.close()
        }
        return DataDownload(dlProgress, dlTotal)
    }
}
