package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager.ePackageInstallState

/**
 * 安装的结果
 */
 data class PackageInstallResult(
          var pkgInstallRet: ePackageInstallState?=null,
          var installPkgId:String="",
          var installFrom :String="",
          var installTo :String?=null,
          var productName :String?=null,
          var extErrorMsg:String? ="",
          var installTime :Double=0.0,
          var installPath:String="",
         var installResult:Boolean = false,
         var hasException:Boolean = false,
         var installDesc:String = "",
         var errorType:PackageError = PackageError.None)
