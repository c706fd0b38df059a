/*
 * Forwards clicks to an optional listener, doing nothing when it is null.
 */
package com.ctrip.apm.uiwatch

import android.view.View

class RetryClickListener(private val listener: View.OnClickListener?): View.OnClickListener {

    override fun onClick(v: View) {
        listener?.onClick(v)
    }
}
