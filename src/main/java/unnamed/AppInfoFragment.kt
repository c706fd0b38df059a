/*
 * Fills a list screen with labelled rows describing the app, the current user, the device and the
 * current page, then shows them through BaseInfoAdapter. onCreateView calls the four collectors in
 * a fixed order, and that order sets the order of the sections. Every collector appends to the
 * shared infoItems list: first a header item of type 0, then key/value items of type 1. Only
 * collectAppInfo empties the list, so it must run first, and calling any other collector on its
 * own adds rows after the existing ones. Each collector catches its own exceptions, so a failing
 * source cuts its section short while keeping the rows already added.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import ctrip.android.basebusiness.env.Package
import ctrip.android.devtools.console.BaseInfoAdapter
import ctrip.foundation.FoundationLibConfig
import ctrip.foundation.config.AppInfoConfig
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.UBTLogPrivateUtil

/**
 * Base info fragment, You can collect the app base info, user base data info, device info, page info etc.s
 */
class AppInfoFragment : ConsoleBaseFragment() {
    /**
     * Stays null until onCreateView inflates the layout and finds the list.
     */
    @JvmField
    var listView: ListView? = null
    /**
     * Starts empty and is replaced by loadPageInfo every time collectPageInfo runs.
     */
    @JvmField
    var pageInfo: Map<String, Any?> = HashMap()
    /**
     * Holds the rows in display order; onCreateView passes this same list instance to the adapter.
     */
    @JvmField
    var infoItems: MutableList<InfoItem> = arrayListOf()

    /**
     * Adds the "Device Info" section after the user section; a throw from any DeviceUtil call
     * stops the section at that row.
     */
    fun collectDeviceInfo() {
        try {
            val title = InfoItem(
                0,
                "Device Info",
                "",
                ""
            )
            infoItems.add(title)
            var keyInfo = InfoItem(
                1,
                "",
                "deviceName:",
                DeviceUtil.getDeviceName()
            )
            infoItems.add(keyInfo)
            keyInfo = InfoItem(
                1,
                "",
                "romVersion:",
                DeviceUtil.getRomVersion()
            )
            infoItems.add(keyInfo)
            keyInfo = InfoItem(
                1,
                "",
                "deviceID:",
                DeviceUtil.getDeviceID()
            )
            infoItems.add(keyInfo)
            // The SDK level is shown as a plain integer string, for example 33 becomes "33".
            keyInfo = InfoItem(
                1,
                "",
                "systemVersion:",
                DeviceUtil.getSDKVersionInt().toString() + ""
            )
            infoItems.add(keyInfo)
            keyInfo = InfoItem(
                1,
                "",
                "available memorySize:",
                formatAvailableMemory()
            )
            infoItems.add(keyInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Falls back to "MyApp" when the package lookup or the label lookup throws.
     */
    fun getAppName(context: Context): String {
        var appName = "MyApp"
        try {
            // Looks up this app's own package so that its applicationInfo can supply the display
            // label.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            appName = context.packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
        } catch (e: Exception) {
        }
        return appName
    }

    /**
     * Format the available memory size
     */
    fun formatAvailableMemory(): String {
        // Multiplying by 1.0 first makes the three divisions floating point, so fractions survive;
        // for example 3221225472 / 1024 / 1024 / 1024 = 3.0.
        val availableSize = DeviceUtil.getAvailableMemory() * 1.0 / 1024 / 1024 / 1024
        // Keeps two decimals using the default locale, so 3.0 is shown as "3.00 G".
        return String.format(
            "%.2f G", availableSize
        )
    }

    /**
     * Load page info
     */
    fun loadPageInfo() {
        // Copies the page meta map into a new HashMap, so row order follows the HashMap and not
        // the source map.
        pageInfo = HashMap(UBTLogPrivateUtil.getPageMetaInfo())
    }

    /**
     * Collect user base data info, such as uid, duid, auth, udl etc.s
     */
    fun collectUserInfo() {
        try {
            val title = InfoItem(0, "User Info", "", "")
            infoItems.add(title)

            // The elvis fallback shows a missing user value as an empty string instead of failing
            // the section.
            var keyInfo = InfoItem(
                1,
                "",
                "uid:",
                AppInfoConfig.getUserId() ?: ""
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "auth:",
                AppInfoConfig.getUserAuth() ?: ""
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "udl:",
                AppInfoConfig.getUDL() ?: ""
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "duid:",
                AppInfoConfig.getDUID() ?: ""
            )
            infoItems.add(keyInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collect app base info, such as clientID vid also app version info etc.s
     */
    fun collectAppInfo() {
        try {
            // Because onCreateView calls this collector first, clearing here stops rows from
            // doubling when the view is created again.
            if (infoItems.isNotEmpty()) {
                infoItems.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val title = InfoItem(
                0,
                "App Info",
                "",
                ""
            )
            infoItems.add(title)
            var keyInfo = InfoItem(
                1,
                "",
                "buildID:",
                Package.getPackageBuildID()
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "clientID:",
                FoundationLibConfig.getBaseInfoProvider().getClientID()
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "vid:",
                UBTLogPrivateUtil.getUBTVid()
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "appVersion:",
                AppInfoConfig.getAppVersionName()
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "appInnerVersion:",
                AppInfoConfig.getAppInnerVersionCode()
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "appID:",
                AppInfoConfig.getAppId()
            )
            infoItems.add(keyInfo)
            keyInfo = InfoItem(
                1,
                "",
                "appName:",
                getAppName(context!!)
            )
            infoItems.add(keyInfo)

            keyInfo = InfoItem(
                1,
                "",
                "sourceID:",
                AppInfoConfig.getSourceId()
            )
            infoItems.add(keyInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collect the page info from the UBT page meta info.
     */
    fun collectPageInfo() {
        try {
            val title = InfoItem(
                0,
                "Page Info",
                "",
                ""
            )
            infoItems.add(title)

            // Reloads the page meta info each time, so the rows reflect the page state at the
            // moment the view is built.
            loadPageInfo()
            if (pageInfo.isNotEmpty()) {
                for ((key, value) in pageInfo) {
                    val keyInfo = InfoItem(
                        1,
                        "",
                        "$key:",
                        value?.toString() ?: ""
                    )
                    infoItems.add(keyInfo)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.console_baseinfo_fragment, container, false)
        listView = view.findViewById(R.id.app_info_list)

        collectAppInfo()
        collectUserInfo()
        collectDeviceInfo()
        collectPageInfo()

        // This !! is outside any try, so a missing context here makes onCreateView throw.
        val adapter = BaseInfoAdapter(context!!, infoItems)
        listView?.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The collectors build type 0 items that carry only a title and type 1 items that carry only a
     * name and a value.
     */
    class InfoItem(
        val type: Int,
        val title: String,
        val name: String,
        val value: String,
    ) {
        /**
         * Two rows are equal only when all four fields match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InfoItem) return false
            if (type != other.type) return false
            if (title != other.title) return false
            if (name != other.name) return false
            if (value != other.value) return false

            return true
        }

        /**
         * Combines the same four fields that equals compares, with a multiplier of 31, so equal
         * rows always hash alike.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppInfoDataModel(type=$type, title=$title, name=$name, value=$value)"
        }
    }
}
