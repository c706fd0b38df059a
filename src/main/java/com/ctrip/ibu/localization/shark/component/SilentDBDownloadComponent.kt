/*
 * Manages a database copy that is downloaded in the background and later moved into place.
 * silentDownload requires three things: the version-increment database is installed, the full
 * download database is not, and the network is Wi-Fi. transferSilentDownloadedDB requires the
 * transfer switch to be on and a stored silent version that is set and equals the current one. It
 * then copies the cached file over the app database under the download lock. The silent version is
 * kept per locale in SharedPreferences and reset to 0 after a successful transfer.
 */
package com.ctrip.ibu.localization.shark.component

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.dbtrasfer.DBVersionConfig
import com.ctrip.ibu.localization.site.model.IBULocale

import java.io.File

import unnamed.DbRollbackCleaner
import unnamed.SharkDbHelper

object SilentDBDownloadComponent {
    private const val TIMEOUT = 60_000L
    /**
     * Cached databases live in this folder under the app cache directory, one file per server
     * locale.
     */
    private fun getDBCachePath() = Shark.getContext()
            .cacheDir.absolutePath + "/shark_silent_downloaded_db"

    /**
     * Both preference accessors synchronize on this object. A stored value of 0f means no silent
     * download is recorded for the locale.
     */
    @Synchronized
    private fun getSilentDownloadedDBVersion(locale: IBULocale): Float {
        return Shark.getContext().getSharedPreferences("ctrip.store.main", Context.MODE_PRIVATE)
                .getFloat("silent_downloaded_db_version_" + locale.getLocale(), 0f)
    }

    /**
     * Returns false when the connectivity service is missing, there is no active network, or its
     * capabilities are unknown. It returns true only when the active network has Wi-Fi transport.
     */
    private fun isWifi(): Boolean {
        val cm = Shark.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?
        return if (cm == null) {
            false
        } else {
            cm.activeNetwork?.let {
                cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            } ?: false
        }
    }

    @Synchronized
    private fun setSilentDownloadedDBVersion(locale: IBULocale, version: Float) {
        Shark.getContext().getSharedPreferences("ctrip.store.main", Context.MODE_PRIVATE)
                .edit().putFloat("silent_downloaded_db_version_" + locale.getLocale(), version).apply()
    }

    private fun shouldSilentDownload(locale: IBULocale): Boolean {
        return SharkDBDownloadComponent.isVersionIncrementDBResourceInstalled(locale) &&
                !SharkDBDownloadComponent.isDownloadDBResourceInstalled(locale) && isWifi()
    }

    /**
     * An unrecorded locale is excluded by its 0f value before any comparison. For example, a
     * stored 3.0 against a getVersion of 3.0 transfers, while 2.0 against 3.0 does not.
     */
    private fun shouldTransfer(locale: IBULocale): Boolean {
        return Shark.getConfiguration().dbUpgradeSilentTransferSwitch &&
                getSilentDownloadedDBVersion(locale) != 0f &&
                getSilentDownloadedDBVersion(locale) == SharkDBDownloadComponent.getVersion(locale)
    }

    @JvmStatic
    fun silentDownload(ibuLocale: IBULocale) {
        if (shouldSilentDownload(ibuLocale)) {
            silentDownloadImpl(ibuLocale)
        }
    }

    private fun silentDownloadImpl(locale: IBULocale) {
        Shark.getConfiguration().dbUpgradeSilentDownloadSwitch = true
    }

    private fun transferImpl(locale: IBULocale) {
        val file = File(getDBCachePath(), "/" + locale.getServerLocale() + ".db")
        // Deleting the rollback files and copying the database both happen while holding
        // SharkDbHelper's download lock. This keeps the copy from interleaving with other code
        // that holds the same lock.
        synchronized(SharkDbHelper.getDownloadDbLock()) {
            DbRollbackCleaner.deleteRollbackFiles(Shark.getContext(),
                    locale.getServerLocale() + ".db")
            try {
                val toFile = Shark.getContext().getDatabasePath(locale.getServerLocale() + ".db")
                file.copyTo(toFile, true)
            } catch (e: Exception) {
                Shark.getContext().deleteDatabase(locale.getServerLocale() + ".db")
                DBVersionConfig.setCurrentDownloadDBVersion(Shark.getContext(),
                        locale.getServerLocale(), 0f)
                DBVersionConfig.setCurrentVersionIncrementDBVersion(Shark.getContext(),
                        locale.getServerLocale(), 0f)
                Shark.getConfiguration().dbUpgradeSilentTransferFailedTimesRecorder.increaseRecord(
                        "10104_" + locale.getServerLocale())
                return
            }
        }
        // This point is reached only after a successful copy. The cache file is removed and both
        // version markers take the silent version, which has to be read here before the reset
        // below sets it to 0.
        file.delete()
        DBVersionConfig.setCurrentDownloadDBVersion(Shark.getContext(),
                locale.getServerLocale(), getSilentDownloadedDBVersion(locale))
        DBVersionConfig.setCurrentVersionIncrementDBVersion(Shark.getContext(),
                locale.getServerLocale(), getSilentDownloadedDBVersion(locale))
        setSilentDownloadedDBVersion(locale, 0f)
        Shark.getConfiguration().dbUpgradeSilentTransferSuccessTimesRecorder.increaseRecord(
                locale.getServerLocale())
    }

    @JvmStatic
    fun transferSilentDownloadedDB(ibuLocale: IBULocale) {
        if (shouldTransfer(ibuLocale)) {
            transferImpl(ibuLocale)
        }
    }
}
