/*
 * Holds four nullable image strings, big, small, processed and jigsaw, in a serializable value.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

data class ImageValueModel(
    var big_image:String?=null,
    var small_image:String?=null,
    // 拼图
    var processed_image:String?=null,
    var jigsaw_image:String?=null
): Serializable {
}
