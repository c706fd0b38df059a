/*
 * Horizontal strip of slots for a creation template, one slot per configured time, with a title
 * and a next button that shows the selected count. initConfig must run first: it stores the config
 * and listener, passes the times to the adapter and fills empty placeholder slots. refreshDataList
 * does nothing before that. Each refresh rebuilds the slots from the current selection, pads them
 * with empty slots up to the previous slot count, and then updates the button. Taps on the next
 * button, items and delete buttons are forwarded to the listener given to initConfig.
 */
package ctrip.business.pic.album.ui.creationtemplete;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.CreationTemplateConfig;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class PicSelectCreationTemplateSelectedView extends FrameLayout implements View.OnClickListener {
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private TextView mNextBtn;

    private PicSelectedTemplateListAdapter mAdapter;
    private CreationTemplateSelectedViewEventListener mListener;
    private CreationTemplateConfig mTemplateConfig;
    private AlbumConfig.AlbumTheme mAlbumTheme;


    /**
     * Gives the first item a 12dp left margin, puts an 8dp gap before every later item, and adds a
     * 12dp right margin after the last.
     */
    public static class SpacingItemDecoration extends
            RecyclerView.ItemDecoration {

        private final int spacing = DeviceUtil.getPixelFromDip(8);
        private final int marginLeftRight = DeviceUtil.getPixelFromDip(12);


        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Assumes the RecyclerView has an adapter attached.
            int childCount = parent.getAdapter().getItemCount();

            // With 3 items the (left, right) offsets are: 0 → (12dp, 0), 1 → (8dp, 0), 2 → (8dp,
            // 12dp). A single item matches only this branch, so it gets no right margin.
            if (position == 0) {
                outRect.left = marginLeftRight;
                outRect.right = 0;
            } else if (position > 0 && position == childCount - 1) {
                outRect.left = spacing;
                outRect.right = marginLeftRight;
            } else {
                outRect.left = spacing;
                outRect.right = 0;
            }
        }
    }


    public PicSelectCreationTemplateSelectedView(@NonNull Context context) {
        super(context);
        init();
    }

    public PicSelectCreationTemplateSelectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicSelectCreationTemplateSelectedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Counts slots holding an image. Empty placeholders are skipped.
     */
    private int getSelectedPicCount() {
        int count = 0;
        List<PicSelectedTemplateModel> list = this.mAdapter.getDataList();
        for (PicSelectedTemplateModel model : list) {
            if (model.getImageInfo() != null) {
                count++;
            }
        }
        return count;

    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_pic_select_creation_temp_selected_view, this, true);
        mTitleTv = findViewById(ViewIdResources.creation_template_title_tv);
        mRecyclerView = findViewById(ViewIdResources.creation_template_selected_rv);
        mNextBtn = findViewById(ViewIdResources.creation_template_next_btn);
        mNextBtn.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration());
        mAdapter = new PicSelectedTemplateListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // 初始化标题
        mTitleTv.setText("");
        // The button starts disabled with the plain label until a selection arrives.
        updateNextBtn(0);
    }

    /**
     * 首次初始化占位数据
     */
    private void initPlaceholder(float[] times) {
        // A null times array yields zero slots.
        int count = 0;
        if (times != null) {
            count = times.length;
        }
        List<PicSelectedTemplateModel> dataList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dataList.add(new PicSelectedTemplateModel());
        }
        mAdapter.setDataList(dataList);
        mAdapter.notifyDataSetChanged();
    }

    private void updateNextBtn(int selectCount) {
        // For example, 2 selected images give a label with "(2)" appended and make the button
        // clickable. Zero disables it.
        if (selectCount > 0) {
            mNextBtn.setText("下一步" + "(" + selectCount + ")");
            setNextClickable(true);
        } else {
            mNextBtn.setText("下一步");
            setNextClickable(false);
        }
    }

    public void initConfig(AlbumConfig.AlbumTheme theme, CreationTemplateConfig templateConfig, CreationTemplateSelectedViewEventListener listener) {
        mAlbumTheme = theme;
        mTemplateConfig = templateConfig;
        mListener = listener;

        // templateConfig must be non-null. The times are handed to the adapter before the
        // placeholders are bound, so each slot shows its time.
        mAdapter.setConfigTimes(templateConfig.getTimes());
        mTitleTv.setText(mTemplateConfig.getTitleTips());
        //默认首次初始化按配置信息填充占位数据
        initPlaceholder(mTemplateConfig.getTimes());
    }

    @Override
    public void onClick(View v) {
        if (v == mNextBtn) {
            if (mListener != null) {
                mListener.onNextBtnClick();
            }
        }
    }

    public void onDeleteBtnClick(ImageInfo imageInfo) {
        if (mListener != null) {
            mListener.onDeleteBtnClick(imageInfo);
        }
    }

    public void onItemClick(ImageInfo imageInfo) {
        if (mListener != null) {
            mListener.onItemClick(imageInfo);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshDataList(ArrayList<ImageInfo> selectList) {
        // Selections that arrive before initConfig are ignored.
        if (mTemplateConfig == null) {
            return;
        }

        // A null list leaves the current slots as they are.
        if (selectList != null) {
            List<PicSelectedTemplateModel> dataList = new ArrayList<>();
            // The slot count before this refresh. It starts at the number of configured times.
            int preSpaceCount = mAdapter.getDataList().size();
            for (ImageInfo imageInfo : selectList) {
                PicSelectedTemplateModel model = new PicSelectedTemplateModel();
                model.setImageInfo(imageInfo);
                dataList.add(model);
            }
            int size = dataList.size();
            // With 4 slots and 2 images, 2 empty slots are appended after the images. With 5
            // images and 4 slots, the list grows to 5 and nothing is appended.
            int supplementNum = preSpaceCount - size;
            if (supplementNum > 0) {
                for (int i = 0; i < supplementNum; i++) {
                    PicSelectedTemplateModel emptyModel = new PicSelectedTemplateModel();
                    dataList.add(emptyModel);
                }
            }
            mAdapter.setDataList(dataList);
            mAdapter.notifyDataSetChanged();

            // Counted from the adapter after the reset, so null entries in selectList don't count.
            int selectCount = getSelectedPicCount();
            updateNextBtn(selectCount);
        }
    }

    /**
     * Only setClickable actually blocks clicks. The color and background come from the resource
     * manager and depend on the theme, which is still null when init calls this.
     */
    public void setNextClickable(boolean clickable) {
        mNextBtn.setClickable(clickable);
        mNextBtn.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectNextTextColor(
                mNextBtn.getContext(), clickable));
        mNextBtn.setBackground(MediaToolsResourceManager.getInstance().getPicSelectNextBg(
                mNextBtn.getContext(), clickable, mAlbumTheme));
    }

    /**
     * Implemented by the screen hosting the strip. Each callback receives the ImageInfo of the
     * slot that was tapped.
     */
    public interface CreationTemplateSelectedViewEventListener {
        void onNextBtnClick();

        void onDeleteBtnClick(ImageInfo data);

        void onItemClick(ImageInfo data);
    }
}
