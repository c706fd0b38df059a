/*
 * Shows a small centered dialog that starts a remote bundle load for bundleName and shows its
 * progress and status by switching between a loading view and a retry view. load() wraps the
 * optional remoteLoadListener in its own IRemoteLoadListener. UI changes are posted through
 * ThreadUtils.runOnUiThread, and then each callback is passed on to the outer listener. The retry
 * button calls load() again, and a success status dismisses the dialog.
 */
package ctrip.android.basebusiness.remote.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import ctrip.android.basebusiness.R
import ctrip.android.basebusiness.remote.IRemoteLoadListener
import ctrip.android.basebusiness.remote.RemoteLoadManager
import ctrip.android.basebusiness.remote.bean.RemoteLoadResult
import ctrip.android.basebusiness.remote.status.RemoteLoadStatus
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

class RemoteLoadingDialog(context: Context, val bundleName: String, val remoteLoadListener: IRemoteLoadListener?) :
    Dialog(context) {

    /**
     * These are bound once in init from the inflated layout; an idle status shows loadingLayout
     * and hides retryLayout, and a failed status does the reverse.
     */
    private val tvProgress: TextView
    private val cancelButton: TextView
    private val retryButton: TextView
    private val loadingLayout: LinearLayout
    private val retryLayout: LinearLayout

    init {
        val customDialog = LayoutInflater.from(context).inflate(R.layout.common_remote_loading_dialog, null)
        // The no-title feature is requested before setContentView at the end of init, because a
        // window feature cannot be requested after content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.decorView?.setPadding(0, 0, 0, 0)

        val windowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Width is fixed at 200 dp converted to pixels, and height follows the content; the
        // attributes below then center the window.
        getWindow()!!.setLayout(
            DeviceUtil.getPixelFromDip(200F),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        // The owner activity is set only when the dialog is built from an Activity context; any
        // other context leaves it unset.
        if (context is Activity) {
            this.ownerActivity = context
        }
        loadingLayout = customDialog.findViewById(R.id.ll_loading_layout)
        tvProgress = customDialog.findViewById(R.id.tv_progress)
        cancelButton = customDialog.findViewById(R.id.cancel_button)
        retryLayout = customDialog.findViewById(R.id.ll_retry_layout)
        retryButton = customDialog.findViewById(R.id.retry_button)
        setCanceledOnTouchOutside(false)
        cancelButton.setOnClickListener {
            dismiss()
        }
        // Retry starts a new load with the same bundleName and listener, but the view switches
        // back to loading only when an idle status arrives.
        retryButton.setOnClickListener {
            load()
        }
        setContentView(customDialog)
    }

    fun load() {
        RemoteLoadManager.instance
            .loadRemoteBundle(context, bundleName, object : IRemoteLoadListener {
                override fun onDownloadProgress(progress: Float) {
                    ThreadUtils.runOnUiThread {
                        // Progress is truncated, not rounded, so 42.9 shows as 42%.
                        tvProgress.text = "Loading DevTools: ${progress.toInt()}%"
                    }
                    // The outer listener gets the progress right after the UI update is handed to
                    // ThreadUtils, not from inside that block.
                    remoteLoadListener?.onDownloadProgress(progress)
                }

                override fun onLoadResult(
                    result: RemoteLoadResult,
                    name: String,
                    errorMessage: String?,
                    msg: String?
                ) {
                    // Results are passed on unchanged; the dialog's views react only to status
                    // changes.
                    remoteLoadListener?.onLoadResult(result, name, errorMessage, msg)
                }

                override fun onStatusChange(
                    status: RemoteLoadStatus,
                    name: String,
                    errorMessage: String?,
                    msg: String?
                ) {
                    ThreadUtils.runOnUiThread {
                        // Only idle, failed and success change the views; any other status leaves
                        // them as they are.
                        when (status) {
                            RemoteLoadStatus.STATUS_IDLE -> {
                                loadingLayout.visibility = View.VISIBLE
                                retryLayout.visibility = View.GONE
                            }
                            RemoteLoadStatus.STATUS_FAILED -> {
                                LogUtil.d("remote load failed:$errorMessage")
                                loadingLayout.visibility = View.GONE
                                retryLayout.visibility = View.VISIBLE
                            }
                            RemoteLoadStatus.STATUS_SUCCESS -> {
                                Toast
                                    .makeText(context, "Load Success", Toast.LENGTH_SHORT)
                                    .show()
                                // Any exception from dismiss is printed and swallowed, so the UI
                                // block still ends normally.
                                try {
                                    dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    remoteLoadListener?.onStatusChange(status, name, errorMessage, msg)
                }
            })
    }
}
