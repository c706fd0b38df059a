/*
 * Picks a package for a product and hands it to PackageManager to download and install, or
 * requests the newest one from the server when no local candidate qualifies. download locks on the
 * interned product name and then calls internalDownloadNewestPackageForProduct, which tries three
 * sources in order: the cached server response (only when useLocalModel is set), the in-app full
 * package (only when direct use is enabled), and a network request. A chosen model gets the
 * caller's listener and VeryHigh priority and is queued through
 * handleResponsePackageListForBusiness. Packages below minPkgId and failed requests are reported
 * to the listener as an Error instead.
 */
package ctrip.android.pkg.common.download

import android.text.TextUtils
import ctrip.android.httpv2.CTHTTPClient
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.httpv2.CTHTTPResponse
import ctrip.android.pkg.Error
import ctrip.android.pkg.PackageDBUtil
import ctrip.android.pkg.PackageDownloadListener
import ctrip.android.pkg.PackageListRequest.H5PackageServiceResponse
import ctrip.android.pkg.PackageManager
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.PackageRequestListener
import ctrip.android.pkg.common.install.PathConfig
import ctrip.android.pkg.common.request.AIPackageModelRequestBuilder
import ctrip.android.pkg.util.PackageLogUtil
import ctrip.android.pkg.util.PackageStorageUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.android.pkg.util.PackageV3Config
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.AppInfoUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil
import unnamed.BadNetworkConfig
import unnamed.CTHTTPError
import unnamed.HttpResponseCallback

object DownloadStrategy {

    fun download(
        productName: String,
        useLocalModel: Boolean,
        minPkgId: Int,
        listener: PackageDownloadListener,
        pathConfig: PathConfig = PathConfig.AITask
    ) {
        // intern() gives equal names one shared String instance, so this monitor is the same one
        // the install strategies lock on. The lock is released when this call returns, so it does
        // not cover listener callbacks that arrive later.
        synchronized(productName.intern()) {
            internalDownloadNewestPackageForProduct(
                productName,
                useLocalModel,
                minPkgId,
                pathConfig,
                listener
            )
        }
    }

    fun internalDownloadNewestPackageForProduct(
        productName: String,
        useLocalModel: Boolean,
        minPkgId: Int,
        pathConfig: PathConfig,
        downloadCallback: PackageDownloadListener?
    ) {
        val packageModel = PackageManager.getG_ResponsePackagesDict()[productName]
        // A cached model qualifies only when its numeric id reaches minPkgId; for example, with
        // minPkgId 5 a cached id of 7 is used and an id of 4 falls through to the else branch.
        if (useLocalModel && packageModel != null && packageModel.pkgIdAsInter >= minPkgId) {
            // Stays false on this path until AIInstallStrategy.install sets it to true during an
            // actual install.
            packageModel.isDownloadedFromServer = false
            val lastDownload = PackageDBUtil.getLastDownloadPackageModelForProduct(productName)
            val isModelExist = pathConfig.isModelExistInWorkDir(productName)
            // If the last recorded download has the same URL (compared ignoring case) and the
            // model is already in the work directory, the listener succeeds at once and nothing is
            // queued.
            if (lastDownload != null && StringUtil.equalsIgnoreCase(lastDownload.pkgURL, packageModel.pkgURL) && isModelExist) {
                downloadCallback?.onPackageDownloadCallback(packageModel, null)
                return
            }
            val models = mutableListOf<PackageModel>()
            models.add(packageModel)
            packageModel.downloadCallback = downloadCallback
            packageModel.queuePriority = PackageModel.QueuePriority.VeryHigh
            // The list is copied into an ArrayList because the manager takes one. The listener is
            // attached to the model, so the download outcome reaches the caller through it.
            PackageManager.handleResponsePackageListForBusiness(ArrayList(models), false)
        } else {
            val inAppPackage = PackageUtil.getinAppFullPackageModelForProduct(productName)
            // The in-app package is used here only when enableDirectlyUsePkg allows it. Otherwise
            // the server is asked first, and the in-app package serves only as a fallback.
            if (inAppPackage != null && inAppPackage.pkgIdAsInter >= minPkgId && PackageV3Config.enableDirectlyUsePkg()) {
                val models = mutableListOf<PackageModel>()
                models.add(inAppPackage)
                inAppPackage.downloadCallback = downloadCallback
                inAppPackage.queuePriority = PackageModel.QueuePriority.VeryHigh
                PackageManager.handleResponsePackageListForBusiness(ArrayList(models), false)
                return
            }

            internalSendNewestRequestWithPackages(PackageModel.QueuePriority.VeryHigh, productName, object : PackageRequestListener {
                override fun onPackageRequestCallback(packages: ArrayList<PackageModel>?, error: Error?) {
                    if (error == null && packages != null && packages.isNotEmpty()) {
                        // Only the first returned package is checked against minPkgId and given
                        // the listener, but the whole list is queued.
                        val abstractPackageModel = packages[0]
                        if (abstractPackageModel.pkgIdAsInter >= minPkgId) {
                            abstractPackageModel.downloadCallback = downloadCallback
                            PackageManager.handleResponsePackageListForBusiness(packages, false)
                        } else {
                            // The error codes separate the failure cases: -30002 means the server
                            // package is too old, -10019 means the request failed and there is no
                            // in-app package, and -30003 means the in-app fallback is too old.
                            val err = Error(-30002, "Package-Lower-Than-MinPkgId")
                            downloadCallback?.onPackageDownloadCallback(null, err)
                        }
                    } else {
                        // This fallback runs on any request error or empty result, whatever
                        // enableDirectlyUsePkg says.
                        val inAppPackageModel = PackageUtil.getinAppFullPackageModelForProduct(productName)
                        if (inAppPackageModel == null) {
                            val err = Error(-10019, "Package-Request-Error-MinPkgId")
                            downloadCallback?.onPackageDownloadCallback(null, err)
                        } else if (inAppPackageModel.pkgIdAsInter >= minPkgId) {
                            val models = mutableListOf<PackageModel>()
                            models.add(inAppPackageModel)
                            inAppPackageModel.downloadCallback = downloadCallback
                            inAppPackageModel.queuePriority = PackageModel.QueuePriority.VeryHigh
                            PackageManager.handleResponsePackageListForBusiness(ArrayList(models), false)
                        } else {
                            val err = Error(-30003, "Package-Lower-Than-MinPkgId")
                            downloadCallback?.onPackageDownloadCallback(null, err)
                        }
                    }
                }
            })

        }
    }

    fun internalSendNewestRequestWithPackages(
        priority: PackageModel.QueuePriority?,
        productName: String,
        listener: PackageRequestListener?
    ) {
        // Outside the main process this returns without calling the listener, so a download
        // started there never gets a callback.
        if (!AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            return
        }

        val soaRequest = AIPackageModelRequestBuilder.buildOne(productName)
        val soaRequestBuilder = CTHTTPRequest.buildHTTPRequest<H5PackageServiceResponse>(soaRequest.getPath(), soaRequest, H5PackageServiceResponse::class.java)
        val badNetworkConfig = BadNetworkConfig(true)
        // 600000 ms, which is ten minutes.
        badNetworkConfig.timeoutMillis = 600000L
        soaRequestBuilder.setBadNetworkConfig(badNetworkConfig)
        CTHTTPClient.getInstance().sendWithControl(soaRequestBuilder, object : HttpResponseCallback<H5PackageServiceResponse> {
            override fun onError(error: CTHTTPError<*>?) {
                // An exception with error code -121 ends the handler silently: no metric is logged
                // and the listener is not called.
                if (error?.exception != null && error.exception.errorCode == -121) {
                    return
                }
                PackageLogUtil.xlgLog("----增量服务失败!")
                val trace: MutableMap<String, Any?> = HashMap()
                if (!StringUtil.emptyOrNull(productName)) {
                    trace["productName"] = productName
                }
                trace["errorDesc"] = error?.exception?.message
                UBTLogUtil.logMetric("o_h5_package_list_failed", 1, trace)
                if (listener != null) {
                    val errorMessage = error?.exception?.message
                    // The listener gets code -923, with the exception message or "HTTP_ERROR" when
                    // that message is empty. originCode carries the HTTP status code when an error
                    // object exists.
                    val err = Error(-923, if (TextUtils.isEmpty(errorMessage)) "HTTP_ERROR" else errorMessage)
                    error?.let { err.originCode = it.statusCode }
                    listener.onPackageRequestCallback(null, err)
                }
            }

            override fun onResponse(response: CTHTTPResponse<H5PackageServiceResponse>?) {
                val packageList = response?.responseBean?.hybridPackageList
                // The cached response is updated on every response, including empty ones and ones
                // with no listener.
                PackageStorageUtil.updateCachedResponse()
                if (listener == null) {
                    return
                }
                if (packageList == null || packageList.isEmpty()) {
                    // A null or empty package list becomes error -104, with the response status
                    // attached when a response exists.
                    val error = Error(-104, "NO_NEW_HYBRID_PACKAGE")
                    response?.let {
                        error.originCode = it.statusCode
                    }
                    listener.onPackageRequestCallback(null, error)
                    return
                }

                val requestHybridPKGList = soaRequest.requestHybirdPKGList
                for (absPkgModel in packageList) {
                    // Packages whose type is not Plugin (compared ignoring case) take their
                    // productCode as productName; Plugin packages keep the name they were given.
                    if (!"Plugin".equals(absPkgModel.packageType, true)) {
                        absPkgModel.productName = absPkgModel.productCode
                    }
                    absPkgModel.queuePriority = priority
                    // The package id comes from the server's hybridPackageInfoID.
                    absPkgModel.setPkgId(absPkgModel.hybridPackageInfoID)
                    // stop at the first requested entry with the same product code
                    run {
                        requestHybridPKGList?.forEach { s ->
                            if (absPkgModel.productCode.equals(s["productCode"] as String?, true)) {
                                // Records, as a string, the hybridPackageInfoID that the request
                                // sent for this product code.
                                absPkgModel.requestPkgID = "" + s["hybridPackageInfoID"]
                                return@run
                            }
                        }
                    }
                }
                listener.onPackageRequestCallback(packageList, null)
            }
        })
    }
}
