/*
 * Holds a serializable response value with an optional numeric code, message and ResultModel, all
 * defaulting to null.
 */
package ctrip.android.view.slideviewlib.util

import ctrip.android.view.slideviewlib.common.model.ResultModel
import java.io.Serializable

object ISRequestUtil {
    data class Response @JvmOverloads constructor(
        @JvmField val code: Int? = null,
        @JvmField val message: String? = null,
        @JvmField val result: ResultModel? = null
    ) : Serializable
}
