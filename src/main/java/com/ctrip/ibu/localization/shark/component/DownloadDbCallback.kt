/*
 * Adapts an OnDBDownloadListener to the DBDownloadCallback interface by scheduling each call
 * through MainSchedulers' scheduler instead of calling the listener directly. A null listener
 * makes each scheduled task do nothing.
 */
package com.ctrip.ibu.localization.shark.component

import unnamed.MainSchedulers

internal class DownloadDbCallback(private val listener: SharkDBDownloadComponent.OnDBDownloadListener?) : SharkDBDownloadComponent.DBDownloadCallback {

    override fun onDBDownloadFailed(error: SharkDBDownloadComponent.DBDownloadError, message: String) {
        MainSchedulers.getMainScheduler().schedule {
            listener?.onDBDownloadFailed(error, message)
        }
    }

    override fun onDBDownloadSuccess(downloaded: Boolean) {
        MainSchedulers.getMainScheduler().schedule {
            listener?.onDBDownloadSuccess(downloaded)
        }
    }

}
