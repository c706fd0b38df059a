/*
 * Groups auto and chn strings with an optional ImageSizeModel, serializable.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

data class ParamModel(
    var auto: String? = null,
    var chn: String? = null,
    var size:ImageSizeModel? = null
) : Serializable
