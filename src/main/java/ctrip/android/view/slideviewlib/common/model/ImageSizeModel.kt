/*
 * Holds image dimensions as nullable strings, a big pair and a plain pair, in a serializable
 * value.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

data class ImageSizeModel(
    var big_height: String? = null,
    var big_width: String? = null,
    var height: String? = null,
    var width: String? = null
) : Serializable
