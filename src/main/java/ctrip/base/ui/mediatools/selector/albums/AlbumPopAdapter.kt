/*
 * Feeds album entries into a popup list, where each row shows the album's cover, name and item
 * count. A single DisplayImageOptions object is built at construction and shared by every row. It
 * has rounded corners, a flat colour placeholder for loading, failure and empty URIs, and a fixed
 * 56dp resize. getView reuses recycled rows through a ViewHolder kept in the view's tag, so child
 * views are looked up once per inflated row.
 */
package ctrip.base.ui.mediatools.selector.albums

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo
import ctrip.base.ui.mediatools.util.toPxFromDp
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.business.imageloader.ImageResizeOptions
import ctrip.business.imageloader.RoundParams

import unnamed.LayoutIds
import unnamed.ViewIdResources

class AlbumPopAdapter(private val context: Context, albums: MutableList<CTMediaSelectorAlbumInfo>?) : BaseAdapter() {

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing.
     */
    private var albums: MutableList<CTMediaSelectorAlbumInfo>? = albums ?: ArrayList()
    private var displayOptions: DisplayImageOptions

    init {
        //加载图片（设置圆角）
        val roundRadius = toPxFromDp(9f).toFloat()
        val drawable = ColorDrawable(Color.parseColor("#f4f4f4"))
        val builder = DisplayImageOptions.Builder().setTapToRetryEnabled(false).showImageOnFail(drawable)
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
        //定义圆角结构
        val params = RoundParams()
        // All four corners get the same 9dp radius, converted to pixels.
        params.setCornersRadii(roundRadius, roundRadius, roundRadius, roundRadius)
        //缩放图片到固定尺寸
        displayOptions = builder.setRoundParams(params).setImageResizeOptions(ImageResizeOptions(toPxFromDp(56f).toInt(), toPxFromDp(56f).toInt())).build()
    }

    override fun getCount() = albums?.size ?: 0

    /**
     * The list is non-null from construction and never reassigned in this class, so the assertion
     * holds. An out-of-range position still throws.
     */
    override fun getItem(position: Int): Any = albums!![position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflated without a parent, so the root layout parameters from the layout file are not
        // applied.
        val view = convertView
                ?: LayoutInflater.from(context).inflate(LayoutIds.common_media_tools_album_item, null)

        val viewHolder: ViewHolder
        if (convertView == null) {
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            // A recycled row carries the holder that was stored when it was first inflated.
            viewHolder = view.tag as ViewHolder
        }
        viewHolder.bindData(albums?.get(position), displayOptions)
        return view
    }

    class ViewHolder(convertView: View) {
        var mAlbumCover: ImageView = convertView.findViewById<ImageView>(ViewIdResources.pop_album_pic)!!
        var mName: TextView = convertView.findViewById<TextView>(ViewIdResources.pop_album_name)!!
        var mCount: TextView = convertView.findViewById<TextView>(ViewIdResources.pop_album_count)!!

        fun bindData(info: CTMediaSelectorAlbumInfo?, mDisplayImageOptions: DisplayImageOptions) {
            // The cover path goes through CTMediaToolsUtil.getLocalImgUrl before loading, using
            // the shared rounded and resized options.
            mCount.text = info?.count.toString()
            mName.text = info?.name
            CtripImageLoader.getInstance().displayImage(CTMediaToolsUtil.getLocalImgUrl(info?.coverPath), mAlbumCover, mDisplayImageOptions)
        }
    }
}
