/*
 * Fetches a locale's string resources as a Google Play language split and reports the outcome to a
 * download listener and a trace. downloadResource returns at once if the language is already
 * installed and fails at once without a network. Otherwise it posts a timeout on the main-thread
 * handler, starts the install, stores the returned session id and registers a state listener. The
 * state listener, the timeout runnable and the install failure callback share the session id
 * holder and one DownloadFailHandler, so only the first failure is reported.
 */
package com.ctrip.ibu.localization.shark.component

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.resource.SharkResource
import com.ctrip.ibu.localization.site.model.IBULocale
import com.google.android.gms.tasks.Task
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import java.util.Locale
import kotlin.jvm.internal.Ref
import unnamed.Logger

internal object GooglePlayDownloadComponent {
    /**
     * Main-looper handler that holds the pending timeout runnable, so the installed and
     * user-confirmation states can remove it.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Runs when the wait expires: it reports the failure first, then asks the manager for all
     * session states and passes them to checkCancelInstalls so the stalled download stops.
     */
    private inline val onTimeout: (Long, SplitInstallManager, (String) -> Unit) -> Unit
        get() = { timeoutMs, splitInstallManager, downloadFail ->
            downloadFail("Time Limit Exceeded: ${timeoutMs}ms")
            splitInstallManager.sessionStates.addOnCompleteListener { task ->
                checkCancelInstalls(splitInstallManager, task)
            }
        }

    // Cancels every session that is still downloading.
    private fun checkCancelInstalls(splitInstallManager: SplitInstallManager, task: Task<List<SplitInstallSessionState>>) {
        if (task.isSuccessful) {
            val sessionStates = task.result
            for (state in sessionStates) {
                if (state.status() == SplitInstallSessionStatus.DOWNLOADING) {
                    splitInstallManager.cancelInstall(state.sessionId())
                }
            }
        }
    }

    /**
     * Builds the listener that reacts only to updates for the session whose id is in mySessionID;
     * updates for other sessions, or with other statuses, are ignored.
     */
    private inline fun onSessionState(mySessionID: Ref.IntRef, timeoutRunnable: Runnable, ibuLocale: IBULocale,
                                      listener: SharkDBDownloadComponent.OnDBDownloadListener,
                                      startTime: Long,
                                      noinline downloadFail: (String) -> Unit): (SplitInstallSessionState) -> Unit {

        return { state: SplitInstallSessionState ->
            if (state.sessionId() == mySessionID.element) {
                when {
                    // Installed without error counts as success only if every byte arrived and the
                    // total is positive; a total of 0 bytes, or 3 of 5 MB downloaded, goes to
                    // downloadFail with the byte counts.
                    state.status() == SplitInstallSessionStatus.INSTALLED && state.errorCode() == SplitInstallErrorCode.NO_ERROR -> {
                        mHandler.removeCallbacks(timeoutRunnable)
                        if (state.bytesDownloaded() >= state.totalBytesToDownload() && state.totalBytesToDownload() > 0L) {
                            // Resetting the id makes later updates for this session fail the id
                            // check, so success is reported only once.
                            mySessionID.element = -1
                            SharkResource.clearResource()
                            if (SharkDBDownloadComponent.isStringResourceInstalled(ibuLocale)) {
                                SharkCacheComponent.setupCache(ibuLocale)
                                // false marks a fresh download; the already-installed path in
                                // downloadResource passes true.
                                listener.onDBDownloadSuccess(false)
                                Logger.d("shark_log_google_resource_download", "google resource download success")
                                traceDownloadResult(
                                        "success",
                                        ibuLocale, startTime, state = state
                                )

                            } else {
                                downloadFail("isStringResourceInstalled is false")
                            }

                        } else {
                            downloadFail("state bytesDownloaded is ${state.bytesDownloaded()} and total is ${state.totalBytesToDownload()}")
                        }
                    }
                    // A confirmation prompt is treated as failure: the timeout is cancelled and
                    // the failure is reported right away.
                    state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        mHandler.removeCallbacks(timeoutRunnable)
                        downloadFail("Requires User Confirmation")
                    }
                }
            }
        }
    }

    private inline fun onFailure(downloadFail: (String) -> Unit, ex: Exception) {
        downloadFail(ex.toString())
    }

    /**
     * Uses the active network info of the connectivity service; no active network counts as
     * disconnected.
     */
    private fun isNetworkConnected(): Boolean {
        val connectivityManager = Shark.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Sends one trace with the status, the language, an optional non-blank remark and the
     * milliseconds since startTime on the elapsedRealtime clock. When a session state is given,
     * sizes are reported in megabytes with two decimals, e.g. 3145728 total bytes divided by
     * 1048576 gives 3.00.
     */
    @Suppress("SameParameterValue")
    fun traceDownloadResult(status: String, locale: IBULocale, startTime: Long,
                            remark: String = "", state: SplitInstallSessionState?) {
        val configuration = Shark.getConfiguration()
        val endTime = SystemClock.elapsedRealtime()
        val elapseTime = endTime - startTime
        val modulesInfo = mutableMapOf<String, String>()
        state?.let {
            modulesInfo[AppConfiguration.AppParam.APP_BUNDLE_SIZE.key] =
                    "${String.format("%.2f", it.totalBytesToDownload().toFloat().div((1024 * 1024)))}"
            modulesInfo[AppConfiguration.AppParam.APP_DOWNLOADED_BYTES.key] =
                    "${String.format("%.2f", it.bytesDownloaded().toFloat().div((1024 * 1024)))}"
        }
        modulesInfo[AppConfiguration.AppParam.APP_LANGUAGE.key] = locale.lauangeCode
        if (!remark.isNullOrBlank())
            modulesInfo[AppConfiguration.AppParam.APP_REMARK.key] = remark
        configuration.execUbtTrace(DBDownloadResultHandler.UBT_TRACE_DOWNLOAD_STRING_RESOURCE,
                modulesInfo, mapOf(AppConfiguration.AppParam.APP_RESULT_DELAY.key to elapseTime.toString())
        )
    }

    fun downloadResource(ibuLocale: IBULocale, waitTimeoutMS: Long, listener: SharkDBDownloadComponent.OnDBDownloadListener) {
        val startTime = SystemClock.elapsedRealtime()
        Logger.d("shark_log_google_resource_download", "GooglePlayDownloadComponent start")
        val lang: String = ibuLocale.lauangeCode
        val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(Shark.getContext())
        val installedLanguages = splitInstallManager.installedLanguages
        // Both the Play language list and the resource check must agree before the download is
        // skipped.
        if (installedLanguages.contains(lang) && SharkDBDownloadComponent.isStringResourceInstalled(ibuLocale)) {
            SharkResource.clearResource()
            traceDownloadResult("success", ibuLocale, startTime,
                    "installedLanguages contains", null)
            listener.onDBDownloadSuccess(true)
            return
        }
        if (GooglePlayDownloadComponent.isNetworkConnected()) {
            val mySessionID: Ref.IntRef = Ref.IntRef()
            // One handler with its flag set true is shared by all failure paths of this download.
            val downloadFail: (String) -> Unit = DownloadFailHandler(Ref.BooleanRef().apply { element = true }, listener, ibuLocale, startTime)
            val timeout: (Long, SplitInstallManager, (String) -> Unit) -> Unit = GooglePlayDownloadComponent.onTimeout
            val timeoutRunnable = Runnable {
                timeout(waitTimeoutMS, splitInstallManager, downloadFail)
            }
            // The timeout is posted before the install starts, so it covers the whole request.
            mHandler.postDelayed(timeoutRunnable, waitTimeoutMS)
            val sessionIdSetter: (Int) -> Unit = SessionIdSetter(mySessionID)

            val request = SplitInstallRequest.newBuilder()
                    .addLanguage(Locale(ibuLocale.lauangeCode)).build()
            // The session id arrives asynchronously; until the setter runs, state updates are
            // compared against the holder's current value.
            splitInstallManager.startInstall(request)
                    .addOnSuccessListener { sessionId ->
                        sessionIdSetter.invoke(sessionId)
                    }
                    .addOnFailureListener {
                        onFailure(downloadFail, it)
                    }

            (onSessionState(mySessionID, timeoutRunnable, ibuLocale, listener, startTime, downloadFail))
                    .also { splitInstallManager.registerListener(it) }
        } else {
            // Without a network nothing is started and the failure is reported directly, not
            // through DownloadFailHandler.
            Logger.d("shark_log_google_resource_download", "No network, google resource download fail")
            listener.onDBDownloadFailed(SharkDBDownloadComponent.DBDownloadError.NETWORK_FAILED, "Google play download failed")
            traceDownloadResult("failed", ibuLocale, startTime, "No Network", null)
        }
    }
}
