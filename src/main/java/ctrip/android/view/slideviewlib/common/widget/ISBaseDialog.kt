/*
 * Base dialog that only subclasses can construct; on creation it ignores outside taps and back
 * presses, so subclasses must dismiss it themselves.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog

/**
 * 弹窗基类
 */
internal open class ISBaseDialog protected constructor(context: Context) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
