package ctrip.base.ui.mediatools.selector.preview.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo
import ctrip.base.ui.mediatools.selector.preview.PreviewFragment
import ctrip.base.ui.mediatools.selector.widget.player.MediaSelectoVideoPlayer
import ctrip.base.ui.mediatools.selector.widget.player.MediaSelectoVideoPlayerParams
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions

/**
 * Pages of the media preview: an image page shows the picture fitted to the screen, a video page
 * plays the video with MediaSelectoVideoPlayer while the page is on screen. Mute follows
 * builder.isMute.
 */
class PreviewAdapter(
    mediaInfoList: List<CTMediaSelectorMediaInfo>,
    val builder: PreviewFragment.Builder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_VIDEO = 1
    }

    /**
     * Copied, so later changes to the caller's list do not alter the pages behind the adapter's
     * back.
     */
    private val items: MutableList<CTMediaSelectorMediaInfo> = ArrayList(mediaInfoList)

    /**
     * Set by updatePreview; while false the last page asks for more.
     */
    private var noMoreData = false

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    class VideoHolder(val player: MediaSelectoVideoPlayer) : RecyclerView.ViewHolder(player)

    /**
     * Null past either end, so callers can pass a pager position left over from before the list
     * shrank.
     */
    fun getItem(position: Int): CTMediaSelectorMediaInfo? = items.getOrNull(position)

    /**
     * More can be loaded once the last page is shown, until updatePreview says there is no more.
     */
    fun canLoadMore(position: Int): Boolean = !noMoreData && position >= items.size - 1

    /**
     * Replaces the pages with mediaInfoList; noMoreData stops further load-more requests.
     */
    fun updatePreview(mediaInfoList: List<CTMediaSelectorMediaInfo>, noMoreData: Boolean) {
        // Every bound video page goes through onBindViewHolder again, which releases its player
        // and sets it up anew.
        items.clear()
        items.addAll(mediaInfoList)
        this.noMoreData = noMoreData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is CTMediaSelectorVideoInfo) TYPE_VIDEO else TYPE_IMAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ViewPager2 requires its pages to fill it and throws otherwise, so both page kinds are
        // match-parent.
        val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return if (viewType == TYPE_VIDEO) {
            val player = MediaSelectoVideoPlayer(parent.context)
            player.layoutParams = lp
            VideoHolder(player)
        } else {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = lp
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setBackgroundColor(Color.BLACK)
            ImageHolder(imageView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val localUrl = CTMediaToolsUtil.getLocalImgUrl(item.displayCoverPath())
        when (holder) {
            is VideoHolder -> {
                val params = MediaSelectoVideoPlayerParams()
                params.videoUrl = item.originalFilePath ?: ""
                params.coverImageUrl = localUrl
                // Release first: a reused holder may still hold the player of its previous video.
                holder.player.release()
                holder.player.initParams(params)
                holder.player.setVolumeMute(builder.isMute)
            }
            is ImageHolder -> {
                val options = DisplayImageOptions.Builder()
                    .setTapToRetryEnabled(false).showImageOnFail(null).showImageOnLoading(null)
                    .showImageForEmptyUri(null).build()
                CtripImageLoader.getInstance().displayImage(localUrl, holder.imageView, options)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoHolder) {
            // Mute is applied again on attach because builder.isMute may have changed since the
            // page was bound.
            holder.player.setVolumeMute(builder.isMute)
            holder.player.play()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoHolder) {
            // Released on detach as well as on recycle, so a page scrolled away stops playing even
            // while its holder is kept in the cache.
            holder.player.release()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoHolder) {
            holder.player.release()
        }
    }

    private fun currentVideoPlayer(viewPager: ViewPager2?): MediaSelectoVideoPlayer? {
        val pager = viewPager ?: return null
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0; if that lookup fails,
        // these helpers do nothing.
        val recyclerView = pager.getChildAt(0) as? RecyclerView ?: return null
        // Null while the current page is not laid out yet, so the callers below then do nothing.
        val holder = recyclerView.findViewHolderForAdapterPosition(pager.currentItem)
        return (holder as? VideoHolder)?.player
    }

    /**
     * Resumes the video of the current page, if it is a video.
     */
    fun onResume(viewPager: ViewPager2?) {
        currentVideoPlayer(viewPager)?.play()
    }

    /**
     * isClick (the page leaves the screen, e.g. onStop) only pauses the current video so onResume
     * can continue it; otherwise the current video is released.
     */
    fun clearVideo(viewPager: ViewPager2?, isClick: Boolean = false) {
        val player = currentVideoPlayer(viewPager) ?: return
        if (isClick) {
            player.pause()
        } else {
            player.release()
        }
    }

    fun setMute(isMute: Boolean, viewPager: ViewPager2?) {
        currentVideoPlayer(viewPager)?.setVolumeMute(isMute)
    }
}
