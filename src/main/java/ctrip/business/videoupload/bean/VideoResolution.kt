/*
 * Lists three resolutions, each with an integer code, a label and a pixel count; for example, 720P
 * gives 1280 × 720 = 921600.
 */
package ctrip.business.videoupload.bean

import ctrip.foundation.ProguardKeep

@ProguardKeep
enum class VideoResolution(
    val intValue: Int,
    val description: String,
    val resolution: Long
) {

    RESOLUTION_1080P(0, "1080P", 1920L * 1080L),
    RESOLUTION_720P(1, "720P", 1280L * 720L),
    RESOLUTION_480P(2, "480P", 640L * 480L
    );
    companion object{
        @JvmStatic
        private val valueMap = HashMap<Int, VideoResolution>()
        init {
            // Maps codes 0, 1 and 2 to their entries.
            entries.forEach { valueMap[it.intValue] = it }
        }
    }


}
