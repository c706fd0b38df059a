/*
 * Hosts the package debug screen: it sets its layout and, on first creation only, passes a new
 * PackageDebugFragment to the fragment exchange controller under that fragment's TAG.
 */
package ctrip.android.devtools.console.activity

import android.content.Context
import android.os.Bundle
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import unnamed.LayoutRes
import unnamed.PackageDebugFragment

/**
 * 包信息中转
 */
class ConsolePackageActivity : CtripBaseActivity() {
    var activityContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_console_package)
        activityContext = this

        // This runs only when there is no saved state, because after recreation the fragment
        // manager restores the fragment itself and adding it again would stack a second copy.
        savedInstanceState ?: let {
            val fragment = PackageDebugFragment()
            supportFragmentManager?.let { it1 ->
                CtripFragmentExchangeController.initFragment(
                    it1,
                    fragment,
                    PackageDebugFragment.TAG
                )
            }
        }
    }
}
