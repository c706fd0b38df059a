/*
 * Shows a translucent full-area overlay holding a list of albums and reports the user's choice.
 * Tapping a row hides the overlay and passes that album to the callback. Tapping the overlay
 * outside the list hides it and passes null. init fills the list at most once, and only with a
 * non-empty list, but it calls setHidden(false) every time.
 */
package ctrip.base.ui.mediatools.selector.albums

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo
import ctrip.base.ui.mediatools.util.setHidden

import unnamed.LayoutIds
import unnamed.ViewIdResources

class AlbumsPopWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var listView: ListView? = null
    private var adapter: AlbumPopAdapter? = null
    private var initialized = false
    private var itemClickCallback: ItemClickCallback? = null

    init {
        View.inflate(context, LayoutIds.common_media_tools_selector_album, this)
        setBackgroundColor(Color.parseColor("#66000000"))
        orientation = VERTICAL
        listView = findViewById(ViewIdResources.pic_select_album_recycler)
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Hidden before the callback runs, so the callback can show the overlay again.
                dismissPopupWindow()
                if (itemClickCallback != null) {
                    // A null adapter or a non-album item gives null, the same value that a dismiss
                    // reports.
                    itemClickCallback!!.onItemSelected(adapter?.getItem(position) as? CTMediaSelectorAlbumInfo)
                }
            }
        }

        setOnClickListener {
            dismissPopupWindow()
            itemClickCallback?.onItemSelected(null)
        }
    }

    fun dismissPopupWindow() {
        visibility = View.GONE
    }

    /**
     * Later calls keep the first adapter, even when given a different list. A null or empty list
     * leaves initialized false, so a later call can still fill the list.
     */
    fun init(albums: MutableList<CTMediaSelectorAlbumInfo>?) {
        //只初始化一次
        if (!initialized && albums != null && !albums.isEmpty()) {
            adapter = AlbumPopAdapter(context, albums)
            listView?.adapter = adapter
            initialized = true
        }
        setHidden(false)
    }

    fun isInit() = initialized

    fun setOnItemSelectedListener(callback: ItemClickCallback?) {
        itemClickCallback = callback
    }

    companion object

    interface ItemClickCallback {
        fun onItemSelected(info: CTMediaSelectorAlbumInfo?)
    }

}
