/*
 * Holds the video URL and cover image URL the player loads.
 */
package ctrip.base.ui.mediatools.selector.widget.player

class MediaSelectoVideoPlayerParams {
    var videoUrl: String = ""//资源地址
    var coverImageUrl: String? = ""//封面
}
