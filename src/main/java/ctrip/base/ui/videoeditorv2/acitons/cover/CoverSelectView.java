/*
 * Lets the user pick a video cover either by scrolling a horizontal strip of frame thumbnails or
 * by choosing one image from the album. A time is read from the frame under the screen's
 * horizontal centre in getTimeWithScrollOffset. scrollToTime does the reverse through
 * getFrameOffset, which adds up pixel widths of the frames. Scroll events and the album cover path
 * go to the VideoCoverListener. The album image is saved to disk on a background thread, then
 * shown and reported on the UI thread. The two show methods make one tab visible and hide the
 * other.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorFileUtil;
import ctrip.base.ui.videoeditorv2.util.ThemeColorManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;
import unnamed.CoverFrameItemDecoration;
import unnamed.ClipDimenIds;
import unnamed.LayoutIds;

public class CoverSelectView extends FrameLayout implements View.OnClickListener {
    public ViewGroup frameTabContainer;
    public ViewGroup albumTabContainer;
    public TextView frameNoticeTextView;
    public TextView albumNoticeTextView;
    public RecyclerView frameRecyclerView;
    public View albumLayout;
    public ImageView albumImageView;

    /**
     * Set to true by any touch on the frame list and passed along with each onListScrolled call.
     */
    public boolean isListScrolling;
    public CoverFrameListAdapter frameAdapter;
    public VideoCoverListener videoCoverListener;
    public LinearLayoutManager layoutManager;
    /**
     * Pixel width of one frame slot, read from a dimension resource. It is the unit for turning
     * times into scroll offsets.
     */
    public int frameItemWidth;
    /**
     * Passed to the album picker config, so it must be set before openAlbumSelect runs.
     */
    public boolean allowSingleSelect = false;

    public CoverSelectView(@NonNull Context context) {
        this(context, null);
    }

    public CoverSelectView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverSelectView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        frameItemWidth = getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_frame_item_width);
        // Inflation has to happen before the findViewById calls below, because they look up views
        // inside the inflated layout.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_cover_select_view, this, true);
        frameTabContainer = findViewById(ResourceIds.cover_select_frame_tab_container);
        albumTabContainer = findViewById(ResourceIds.cover_select_album_tab_container);
        frameRecyclerView = findViewById(ResourceIds.cover_select_frame_list_rv);
        albumLayout = findViewById(ResourceIds.cover_select_album_layout);
        albumImageView = findViewById(ResourceIds.cover_select_album_iv);
        albumLayout.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        frameRecyclerView.setLayoutManager(layoutManager);
        frameRecyclerView.addItemDecoration(new CoverFrameItemDecoration());
        frameAdapter = new CoverFrameListAdapter();
        frameRecyclerView.setAdapter(frameAdapter);

        // Removes any earlier scroll listeners, so the one added below is the only one attached.
        frameRecyclerView.clearOnScrollListeners();
        frameRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isListScrolling = true;
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });
        frameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_IDLE is reported once scrolling or settling ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && videoCoverListener != null) {
                    // Fires once per transition to idle, after a drag or fling has settled.
                    videoCoverListener.onListScrolledStop();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (videoCoverListener != null) {
                    videoCoverListener.onListScrolled(isListScrolling);
                }
            }
        });
        frameNoticeTextView = findViewById(ResourceIds.cover_select_frame_notice_tv);
        albumNoticeTextView = findViewById(ResourceIds.cover_select_album_notice_tv);
    }

    @Override
    public void onClick(View view) {
        if (view == albumLayout) {
            openAlbumSelect();
        }
    }

    /**
     * Opens the image picker limited to one image. The theme is green only when the host
     * activity's theme colour type is 1. It is blue otherwise, including when the context is not
     * the editor activity.
     */
    public void openAlbumSelect() {
        ThemeColorManager themeColorManager = null;
        if (getContext() instanceof CTMultipleVideoEditorActivity) {
            themeColorManager = ((CTMultipleVideoEditorActivity) getContext()).getThemeColorManager();
        }
        AlbumConfig.AlbumTheme albumTheme = themeColorManager != null && themeColorManager.getThemeColorType() == 1 ? AlbumConfig.AlbumTheme.GREEN : AlbumConfig.AlbumTheme.BLUE;
        AlbumConfig mediaConfig = new AlbumConfig();
        mediaConfig.showViewMode(AlbumConfig.ViewMode.IMG)
                .setAlbumTheme(albumTheme)
                .setMaxCount(1)
                .setAllowSingleSelect(allowSingleSelect);
        // The view's context must be an Activity, or this cast throws ClassCastException.
        AlbumCore.create(mediaConfig).start((Activity) getContext(), new AlbumSelectedCallback() {
            @Override
            public void imageFilterSelected(
                    ImagePickerImageInfo imagePickerImageInfo,
                    ImagePickerImageInfo imagePickerOrigineImageInfo) {
            }

            @Override
            public void imageSelected(final ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {
                // A null or empty result does nothing. Otherwise only the first image is used.
                if (imagePickerImageInfoList != null && imagePickerImageInfoList.size() > 0) {
                    final String imagePath = imagePickerImageInfoList.get(0).imagePath;
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            // The file is copied on a background thread to keep disk I/O off the
                            // UI thread. The result is then posted back, because both the image
                            // view and the listener are touched on the UI thread.
                            final String coverPath = MultipleVideoEditorFileUtil.saveCoverFileToDisk(imagePath);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    disPlayAlbumImage("file://" + coverPath);
                                    if (videoCoverListener != null) {
                                        videoCoverListener.onCoverSelectedFromAlbum(coverPath);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void imageSelectedCancel() {
            }

            @Override
            public void videoSelected(VideoInfo videoItemInfo) {
            }

            @Override
            public void videoSelectedCancel() {
            }

            @Override
            public void videoSelectedRecord() {
            }

            @Override
            public void videoRecordOrEditSelected(VideoRecordOrEditInfo videoRecordOrEditInfo) {
            }
        });
    }

    public void disPlayAlbumImage(String coverPath) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.setTapToRetryEnabled(false);
        CtripImageLoader.getInstance().displayImage(coverPath, albumImageView, builder.build());
    }

    /**
     * Replaces the whole adapter list and redraws every item.
     */
    public void refreshFrameList(List<FrameItem> frameItemList) {
        frameAdapter.setDataList(frameItemList);
        frameAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds count items starting at startPos from the adapter's current data.
     */
    public void refreshFrameRange(int startPos, int count, List<FrameItem> frameItemList) {
        if (frameAdapter != null) {
            frameAdapter.notifyItemRangeChanged(startPos, count);
        }
    }

    /**
     * Finds the child whose on-screen span contains the screen centre and turns the fraction past
     * its left edge into time. Example: screen width 1080 gives centre 540. A child at x=500 with
     * width 80 gives xPercent 40/80 = 0.5. With videoTime 3000 and timeRange 2, the result is 3000
     * + 0.5*1000*2 = 4000 ms. If no child covers the centre, index and xPercent stay 0 and the
     * first item's videoTime is returned.
     */
    public long getTimeWithScrollOffset() {
        List<FrameItem> itemList = frameAdapter.getDataList();
        if (itemList == null) {
            return 0;
        }
        int index = 0;
        double xPercent = 0;
        int centerLine = DeviceUtil.getScreenWidth() / 2;
        int[] xy = new int[2];
        // find the frame lying under the horizontal center of the screen
        for (int i = 0; i < frameRecyclerView.getChildCount(); i++) {
            View childView = frameRecyclerView.getChildAt(i);
            int childWidth = childView.getWidth();
            // Uses screen coordinates so the child can be compared with a centre line taken from
            // the screen width.
            childView.getLocationOnScreen(xy);
            int x = xy[0];
            // The bounds are inclusive, so when a frame edge sits exactly on the centre, the first
            // matching child in layout order wins.
            if (x <= centerLine && x + childWidth >= centerLine) {
                index = layoutManager.getPosition(childView);
                xPercent = (double) (centerLine - xy[0]) / childWidth;
                break;
            }
        }
        long timeMs = 0;
        double timeRange = 1;
        if (index < itemList.size()) {
            FrameItem frameItem = itemList.get(index);
            timeMs = frameItem.videoTime;
            // timeRange is treated as seconds and falls back to 1 when it is zero or negative.
            timeRange = frameItem.timeRange > 0 ? frameItem.timeRange : 1;
        }
        return (long) (timeMs + xPercent * 1000 * timeRange);
    }

    /**
     * Turns a time into a pixel offset and applies it with scrollBy, which moves relative to the
     * current scroll position. An exact videoTime match gives zero extra offset. Otherwise the
     * first item whose end is at or after timeMs is chosen. Example: items at 0, 1000 and 2000 ms,
     * each with timeRange 1 and width 100, and time 1500. Item 1 ends at 2000, so livePercent is
     * 500/1000 = 0.5, the extra offset is 50, and the scroll is 100 + 50 = 150 px.
     */
    public void scrollToTime(long timeMs) {
        List<FrameItem> itemList = frameAdapter.getDataList();
        if (itemList == null) {
            return;
        }
        double offsetPercet = 0;
        int index = 0;
        for (int i = 0; i < itemList.size(); i++) {
            FrameItem frameItem = itemList.get(i);
            long itemTimeMs = frameItem.videoTime;
            if (timeMs == itemTimeMs) {
                index = i;
                offsetPercet = 0;
                break;
            }
            double timeRange = frameItem.timeRange > 0 ? frameItem.timeRange : 1;
            double itemEndTimeMs = itemTimeMs + timeRange * 1000;
            if (itemEndTimeMs >= timeMs) {
                index = i;
                double livePercent = 1;
                // When timeMs is not past the item start, livePercent stays 1, so the item's full
                // scaled width is added.
                if (timeMs > itemTimeMs && itemEndTimeMs > itemTimeMs) {
                    livePercent = (double) (timeMs - itemTimeMs) / (itemEndTimeMs - itemTimeMs);
                }
                offsetPercet = (livePercent * frameItemWidth) * timeRange;
                break;
            }
        }
        // If timeMs is past every item's end, index stays 0 and the list scrolls by 0.
        double offset = getFrameOffset(index, offsetPercet);
        frameRecyclerView.scrollBy((int) offset, 0);
    }

    public void setVideoCoverListener(VideoCoverListener videoCoverListener) {
        this.videoCoverListener = videoCoverListener;
    }

    /**
     * Adds the widths of all items before selectIndex, then adds livePercent as a raw pixel amount
     * despite its name. Items with showType > 0 take frameItemWidth * timeRange and all others
     * take one frameItemWidth. Example: width 100, a first item with showType 1 and timeRange 0.5,
     * then a showType 0 item, index 2 and livePercent 30. That gives 50 + 100 + 30 = 180. The int
     * cast truncates any fraction.
     */
    public final int getFrameOffset(int selectIndex, double livePercent) {
        List<FrameItem> itemList = frameAdapter.getDataList();
        if (itemList == null) {
            return 0;
        }
        double startoffset = 0;
        // sum the widths of all frames before the selected one
        for (int i = 0; i < itemList.size(); i++) {
            FrameItem frameItem = itemList.get(i);
            if (selectIndex == i) {
                break;
            }
            if (frameItem.showType > 0) {
                startoffset += frameItemWidth * frameItem.timeRange;
            } else {
                startoffset += frameItemWidth;
            }
        }
        return (int) (startoffset + livePercent);
    }

    public void setAllowSingleSelect(boolean allowSingleSelect) {
        this.allowSingleSelect = allowSingleSelect;
    }

    public void showFrameTabContainer(String noticeText) {
        frameTabContainer.setVisibility(VISIBLE);
        albumTabContainer.setVisibility(GONE);
        // A null or empty notice falls back to a built-in default text.
        if (TextUtils.isEmpty(noticeText)) {
            noticeText = "左右滑动选择封面";
        }
        frameNoticeTextView.setText(noticeText);
    }

    public void showAlbumTabContainer(String noticeText) {
        frameTabContainer.setVisibility(GONE);
        albumTabContainer.setVisibility(VISIBLE);
        // Same fallback as the frame tab, with this tab's own default text.
        if (TextUtils.isEmpty(noticeText)) {
            noticeText = "更换封面";
        }
        albumNoticeTextView.setText(noticeText);
    }

    /**
     * onListScrolled receives the isListScrolling flag on every scroll step, whatever its
     * parameter is named. onListScrolledStop fires when the list goes idle.
     * onCoverSelectedFromAlbum receives the saved file path on the UI thread.
     */
    public interface VideoCoverListener {
        void onListScrolled(boolean isFinish);

        void onListScrolledStop();

        void onCoverSelectedFromAlbum(String coverPath);
    }
}
