/*
 * Shows a swipeable preview of media items in a ViewPager2 and lets the user select or deselect
 * the current item, switch video sound, go back or continue. Callers configure it through Builder,
 * which carries the selection manager, mute flag and callbacks and is handed to PreviewAdapter, so
 * both sides share the same isMute value. The views, including viewPager, are only bound in
 * onViewCreated, so updatePreview attaches a new adapter to the pager only when it is first called
 * after that. Each page change refreshes the selection badge and the next-step count, shows the
 * volume switch only for videos, and may ask loadMoreListener for more items, which come back
 * through updatePreview.
 */
package ctrip.base.ui.mediatools.selector.preview

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider
import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager
import ctrip.base.ui.mediatools.selector.listener.OnNextClickListener
import ctrip.base.ui.mediatools.selector.listener.OnPreviewLoadMoreListener
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorImageInfo
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo
import ctrip.base.ui.mediatools.selector.preview.adapter.PreviewAdapter
import ctrip.base.ui.mediatools.util.setHidden
import ctrip.base.ui.mediatools.util.toPxFromDp
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil
import java.io.Serializable
import unnamed.BaseFragment
import unnamed.ColorResourceIds
import unnamed.ContextResources
import unnamed.DimenIds
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.ViewIdResources

class PreviewFragment(
    val builder: Builder
) : BaseFragment(), View.OnClickListener {

    private var viewPager: ViewPager2? = null
    private var adapter: PreviewAdapter? = null
    private var header: View? = null
    private var backButton: View? = null
    private var nextLayout: View? = null
    private var nextText: TextView? = null
    private var selectPanel: View? = null
    private var selectText: TextView? = null
    private var volumeSwitch: ImageView? = null
    /**
     * Its name is stored on items added in toggleSelection; when it is null, "全部" is used instead.
     */
    var albumInfo: CTMediaSelectorAlbumInfo? = null
    /**
     * Load-more requests are sent only when this flag and adapter.canLoadMore for the new page are
     * both true.
     */
    var enableLoadMore: Boolean = true
    private var toolbarHeight: Float = toPxFromDp(44f)

    companion object

    /**
     * The volume button changes isMute in place, so it always holds the current mute state for the
     * adapter that shares this builder.
     */
    class Builder : Serializable {
        var buChanel: String = ""
        var selectMediaManager: SelectedMediaInfoListManager? = null
        var isMute: Boolean = false
        var logExtra: Map<String, Any>? = null
        var onNextClickListener: OnNextClickListener? = null
        var loadMoreListener: OnPreviewLoadMoreListener? = null
        /**
         * Receives "0" when the page shown at back-press is an image and "1" for any other media
         * type.
         */
        var closeClickListener: ((isImage: String) -> Unit)? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with no parent, so the root's layout attributes are not resolved against the
        // container.
        return inflater.inflate(LayoutIds.common_media_tools_selector_preview_fragment, null)
    }

    /**
     * 初始化相关View
     */
    private fun initView(view: View) {
        viewPager = view.findViewById(ViewIdResources.media_preview_viewpager)
        header = view.findViewById(ViewIdResources.media_preview_header)
        backButton = view.findViewById(ViewIdResources.preview_title_back_btn)
        nextLayout = view.findViewById(ViewIdResources.preview_next_layout)
        nextText = view.findViewById(ViewIdResources.preview_next_text)
        selectPanel = view.findViewById(ViewIdResources.preview_select_panel)
        selectText = view.findViewById(ViewIdResources.preview_tv_select)
        volumeSwitch = view.findViewById(ViewIdResources.preview_volume_switch)
        nextLayout?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        selectPanel?.setOnClickListener(this)
        volumeSwitch?.setOnClickListener(this)
        // The starting icon follows the mute flag from builder, so it matches the state the
        // adapter is given.
        volumeSwitch?.setImageResource(if (builder.isMute) DrawableIds.common_i_videoplayer_volume_close else DrawableIds.common_i_videoplayer_volume_open)
    }

    /**
     * 注册viewpager切换页面callback
     */
    private fun registerPageCallback() {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateSelectionState(position)
                // Hidden for every item that is not a video, including when the adapter is
                // missing.
                volumeSwitch?.setHidden(adapter?.getItem(position) !is CTMediaSelectorVideoInfo)
                if (adapter?.canLoadMore(position) == true && enableLoadMore) {
                    // The returned list replaces the adapter data with isCanLoadMore true, so the
                    // adapter gets false as its second argument and the pager stays on its current
                    // index.
                    builder.loadMoreListener?.onLoadMore {
                        updatePreview(it, viewPager?.currentItem ?: 0, true)
                    }
                }
            }
        })
    }

    private fun applyStatusBarPadding() {
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        header?.setPadding(0, DeviceUtil.getStatusBarHeight(context), 0, 0)
    }

    /**
     * 更新预览
     */
    fun updatePreview(mediaInfoList: List<CTMediaSelectorMediaInfo>, selectedIndex: Int, isCanLoadMore: Boolean = false) {
        // A local copy lets the null check smart-cast, which the mutable field does not allow.
        val currentAdapter = adapter
        if (currentAdapter == null) {
            val newAdapter = PreviewAdapter(mediaInfoList, builder)
            adapter = newAdapter
            viewPager?.adapter = newAdapter
        } else {
            // Later calls reuse the adapter; the default isCanLoadMore false makes the adapter
            // receive true.
            currentAdapter.updatePreview(mediaInfoList, !isCanLoadMore)
        }
        // Jumps without animation. If the index is unchanged, no page-change callback may follow,
        // so the next line updates the badge directly.
        viewPager?.setCurrentItem(selectedIndex, false)
        updateSelectionState(selectedIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        applyStatusBarPadding()
        registerPageCallback()
    }

    override fun onResume() {
        super.onResume()
        adapter?.onResume(viewPager)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen clears video with isClick true, while hiding in onHiddenChanged uses
        // the adapter's default.
        adapter?.clearVideo(viewPager, isClick = true)
    }

    /**
     * 控制选中按钮
     */
    private fun toggleSelection() {
        // -1 stands for no pager, and nothing is toggled in that case.
        val currentIndex = viewPager?.currentItem ?: -1
        if (currentIndex != -1) {
            val item = adapter?.getItem(currentIndex)
            // An empty display number means the item is not selected yet, so it is added;
            // otherwise it is removed.
            val selectedHint = builder.selectMediaManager?.getDisplayNum(item)
            if (selectedHint.isNullOrEmpty()) {
                val addResultCode = builder.selectMediaManager?.addItem(item)
                // 新增成功后，为当前的资源信息设置当前相册
                if (addResultCode == 0) {
                    item?.index = currentIndex
                    item?.setCurrentAlbum(albumInfo?.getName() ?: "全部")
                }
                // A null result code is looked up as 0, and a toast appears only if the manager
                // returns non-empty text for the code.
                val toast = builder.selectMediaManager?.getToastByErrorCode(addResultCode ?: 0)
                if (!toast.isNullOrEmpty()) {
                    CTMediaToolsExternalApiProvider.showToast(toast)
                }
            } else {
                builder.selectMediaManager?.removeItem(item)
            }
            updateSelectionState(currentIndex)
        }
    }

    /**
     * 更新选中状态
     */
    private fun updateSelectionState(position: Int) {
        // For example, 3 selected items give "下一步(3)", and 0 give plain "下一步".
        val selectedSize = builder.selectMediaManager?.getSelectedMediaInfoList()?.size ?: 0
        nextText?.text = "下一步${if (selectedSize > 0) "($selectedSize)" else ""}"
        // With no manager the size is null, which is not 0, so the text stays enabled.
        nextText?.isEnabled = builder.selectMediaManager?.getSelectedMediaInfoList()?.size != 0
        val item = adapter?.getItem(position)
        val numText = builder.selectMediaManager?.getDisplayNum(item)
        // An unselected item shows the plain unselected background with no text. A selected item
        // shows its number on a blue rounded shape.
        if (TextUtils.isEmpty(numText)) {
            selectText?.text = ""
            selectText?.background = ContextResources.getDrawable(FoundationContextHolder.context, DrawableIds.common_media_tools_selector_item_unselect_bg)
        } else {
            selectText?.background = GradientDrawable().apply {
                // The corner radius is taken from the selected-view size dimension.
                cornerRadius = resources.getDimension(DimenIds.common_selector_item_selected_view_size)
                setColor(ContextResources.getColor(FoundationContextHolder.context, ColorResourceIds.cmt_theme_blue))
            }
            selectText?.text = numText
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        when (viewId) {
            ViewIdResources.preview_select_panel -> {
                toggleSelection()
            }

            ViewIdResources.preview_next_layout -> {
                val selectList = builder.selectMediaManager?.getSelectedMediaInfoList()
                // The click listener is on nextLayout, not on the disabled nextText, so an empty
                // list can still reach onNextClick.
                if (selectList != null) {
                    builder.onNextClickListener?.onNextClick(selectList)
                }
            }


            ViewIdResources.preview_volume_switch -> { // 静音
                // The flag is written back to builder before the adapter is told, so both keep the
                // same state.
                val isMute = !builder.isMute
                builder.isMute = isMute
                volumeSwitch?.setImageResource(if (isMute) DrawableIds.common_i_videoplayer_volume_close else DrawableIds.common_i_videoplayer_volume_open)
                adapter?.setMute(isMute, viewPager)
            }

            ViewIdResources.preview_title_back_btn -> { // 返回
                // The removal is only scheduled here, so viewPager and adapter can still be read
                // to find the current item.
                onBackEvents()
                val currentIndex = viewPager?.currentItem ?: -1
                val item = if (currentIndex != -1) {
                    adapter?.getItem(currentIndex)
                } else {
                    null
                }
                if (item != null) {
                    builder.closeClickListener?.invoke(if (item is CTMediaSelectorImageInfo) "0" else "1")
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Stops video playback whenever the fragment becomes hidden.
            adapter?.clearVideo(viewPager)
        }
    }

    /**
     * 处理返回事件
     */
    fun onBackEvents() {
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved, and the change is not kept if that state is restored.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }


}
