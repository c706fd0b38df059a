/*
 * Shows the pictures of one album in a three-column grid, loading them page by page through
 * AlbumManager and marking those already selected. initView builds the header from the shared
 * TitleView, themes it for the host ImagePickerActivity and schedules the first page. After that,
 * the scroll listener asks for the next page when the grid comes to rest on its last item. Loaded
 * pictures accumulate in images, which the adapter binds, while checkedImages holds the selection,
 * matched by id and ordered so that an entry's index gives its cell's badge number. Subclasses
 * supply the album, the limit, the title setup and both click actions.
 */
package ctrip.business.pic.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.core.AlbumManager;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.task.IImageTaskCallback;
import ctrip.business.pic.album.utils.SpaceItemDecoration;
import ctrip.business.pic.picupload.ImagePickerActivity;
import ctrip.business.util.DestFileUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import unnamed.DrawableResources;
import unnamed.LayoutRes;
import unnamed.ViewIds11;

/**
 * 图片选择基类
 */

public abstract class DestBasePicChoiceFragment extends GSBaseFragment{
    private static final String TAG = "DestBasePicChoiceFragment";
    /**
     * Each loaded page is appended here in arrival order; the adapter's positions index into this
     * list.
     */
    protected ArrayList<ImageInfo> images = new ArrayList<>();
    /**
     * The current selection; membership is tested by ImageInfo.id, and the 1-based place of an
     * entry is the number drawn on its cell.
     */
    protected ArrayList<ImageInfo> checkedImages = new ArrayList<>();
    protected BaseAlbumFragment baseAlbumFragment;

    private ImagePickerActivity pickerActivity;

    private TitleView mTitleInfoView;
    private int albumId = 0;
    protected RecyclerView album_pic_recycler;
    protected RecyclerGridAdapter gridAdapter;
    private RelativeLayout album_pic_select_panel;
    private SwipeRefreshLayout album_pic_refresh;
    /**
     * Index of the next page to request; postMedia raises it by one after each page arrives.
     */
    private int PAGE_INDEX = 0;
    /**
     * Total item count last reported by postMedia; it is 0 until the first page returns, and 0*50
     * > 0 is false, so page 0 still passes the guard in loadData.
     */
    protected  int COUNT_NUM = 0;
    /**
     * Page size assumed by loadData's stop test and by ALL_PAGE.
     */
    private int PAGE_NUM = 50;
    /**
     * Adapter position of the last visible cell, refreshed on each scroll state change.
     */
    private int mLastVisibleItemPosition;
    /**
     * True while a page request is pending, so the same page is not requested again.
     */
    private boolean isLoading = false;

    public abstract void initTitleView(TitleView titleView);


    /**
     * Selection cap: once checkedImages holds this many, every cell shows the at-limit select
     * icon.
     */
    public abstract int getMaxPicNum();

    /**
     * A non-null result replaces checkedImages in initView, so the fragment then adds to and
     * removes from that same list.
     */
    public abstract ArrayList<ImageInfo> getSelectImgs();

    public abstract BaseAlbumFragment getPickerFragment();

    /**
     * Called with a null parent when a cell's image is tapped; position is the index in images at
     * bind time.
     */
    public abstract void openItemClickListener(ViewGroup parent, View view, int position);
    /**
     * Called with a null parent when a cell's select button or select panel is tapped.
     */
    public abstract void setItemClickListener(ViewGroup parent, View view, int position);
    public abstract ArrayList<ImageInfo> getImageContent();
    /**
     * Read once in initView and passed to every loadMedia call.
     */
    public abstract int getAlbumId();

    public abstract String getDisplayName();

    public class TitleView {

        public TextView mCountTv;
        public TextView album_pic_center_title;

        public RelativeLayout album_pic_header;
        public RelativeLayout album_pic_title_back;
        public RelativeLayout album_pic_right;
        public ImageView album_pic_title_back_img;
        public TextView album_pic_tip;
        public TextView album_pic_right_text;

        public TextView mChoiceDone;
        public RelativeLayout mPicBottom;
    }


    /**
     * While the grid moves, the adapter is flagged as scrolling; once it settles, the flag is
     * cleared and every cell is rebound.
     */
    private RecyclerView.OnScrollListener monScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                if(gridAdapter!=null){
                    gridAdapter.setScrolling(false);
                    gridAdapter.notifyDataSetChanged();
                }
            }else{
                if(gridAdapter!=null){
                    gridAdapter.setScrolling(true);
                }
            }

            // Only a GridLayoutManager updates the position; with another manager the previous
            // value stays.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                mLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            LogUtil.e(TAG,"请求获取更多数据 mLastVisibleItemPosition=="+mLastVisibleItemPosition);
            LogUtil.e(TAG,"请求获取更多数据 gridAdapter=="+gridAdapter);
            //手指离开了屏幕
            if (gridAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition + 1 == gridAdapter.getItemCount()) {
                LogUtil.e(TAG,"请求获取更多数据");
                loadData(PAGE_INDEX);
            }

        }

    };




    @Override
    public View initView(View fragmentView, ViewGroup conatiner, Bundle bundler) {

        View view = layoutInflater().inflate(LayoutRes.common_gs_itinerary_album_pic, null);
        // The host activity must be an ImagePickerActivity, or this cast throws
        // ClassCastException.
        pickerActivity = (ImagePickerActivity) getActivity();

        baseAlbumFragment = getPickerFragment();
        checkedImages.clear();

        // A null result keeps the emptied default list, so checkedImages is not null after this
        // step.
        if(getSelectImgs()!=null){
            checkedImages = getSelectImgs();
        }

        albumId = getAlbumId();
        album_pic_refresh = (SwipeRefreshLayout) view.findViewById(ViewIds11.album_pic_refresh);
        album_pic_recycler = (RecyclerView) view.findViewById(ViewIds11.album_pic_recycler);

        // With no item animator, the frequent notifyItemChanged and notifyDataSetChanged calls
        // redraw cells without change animations.
        album_pic_recycler.setItemAnimator(null);
        mTitleInfoView = new TitleView();
        mTitleInfoView.mCountTv = (TextView) view.findViewById(ViewIds11.album_count_text);

        mTitleInfoView.album_pic_header = (RelativeLayout) view.findViewById(ViewIds11.album_pic_header);
        mTitleInfoView.album_pic_title_back = (RelativeLayout) view.findViewById(ViewIds11.album_pic_title_back);
        mTitleInfoView.album_pic_right = (RelativeLayout) view.findViewById(ViewIds11.album_pic_right);
        mTitleInfoView.album_pic_title_back_img = (ImageView) view.findViewById(ViewIds11.album_pic_title_back_img);
        mTitleInfoView.album_pic_center_title = (TextView) view.findViewById(ViewIds11.album_pic_center_title);
        mTitleInfoView. album_pic_tip= (TextView) view.findViewById(ViewIds11.album_pic_tip);
        mTitleInfoView.album_pic_right_text = (TextView) view.findViewById(ViewIds11.album_pic_right_text);

        // A non-white title gets a blue header with white text, and a white title gets a white
        // header with black text; each uses its own back icon.
        if(!pickerActivity.isWhiteTitle()){
            mTitleInfoView.album_pic_header.setBackgroundColor(Color.parseColor("#099fde"));
            mTitleInfoView.album_pic_title_back_img.setImageResource(DrawableResources.common_btn_back_arrow);
            mTitleInfoView.album_pic_center_title.setTextColor(Color.parseColor("#ffffff"));
            mTitleInfoView.album_pic_tip.setTextColor(Color.parseColor("#ffffff"));
            mTitleInfoView.album_pic_right_text.setTextColor(Color.parseColor("#ffffff"));
        }else{
            mTitleInfoView.album_pic_header.setBackgroundColor(Color.parseColor("#ffffff"));
            mTitleInfoView.album_pic_title_back_img.setImageResource(DrawableResources.common_btn_black_back);
            mTitleInfoView.album_pic_center_title.setTextColor(Color.parseColor("#000000"));
            mTitleInfoView.album_pic_tip.setTextColor(Color.parseColor("#000000"));
            mTitleInfoView.album_pic_right_text.setTextColor(Color.parseColor("#000000"));
        }

        mTitleInfoView.mChoiceDone = (TextView) view.findViewById(ViewIds11.album_done_btn);
        mTitleInfoView.mPicBottom = (RelativeLayout) view.findViewById(ViewIds11.album_pic_bottom);

        gridAdapter = new RecyclerGridAdapter(getActivity());
        mTitleInfoView.album_pic_center_title.setText(getDisplayName());

        // Runs only after every TitleView field is bound and the adapter exists, so subclass setup
        // can use all of them.
        initTitleView(mTitleInfoView);

        // Pull-to-refresh is turned off; more pages come only from the scroll listener.
        album_pic_refresh.setEnabled(false);

        // Three columns, matching the one-third-screen-width decode size used in onBindViewHolder.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        album_pic_recycler.setLayoutManager(layoutManager);
        album_pic_recycler.setAdapter(gridAdapter);
        album_pic_recycler.addItemDecoration(new SpaceItemDecoration(getActivity(), 5));
        album_pic_recycler.addOnScrollListener(monScrollListener);
        // The first page is requested 200 ms later on the UI thread, after initView has returned
        // the view.
        mTitleInfoView.album_pic_center_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(PAGE_INDEX);
            }
        },200);

        return view;
    }

    /**
     * Requests page pageIndex from AlbumManager and appends its items. It returns early while a
     * request is pending or once PAGE_INDEX*PAGE_NUM exceeds COUNT_NUM. With 120 items, pages 0, 1
     * and 2 load, then 3*50 = 150 > 120 stops further calls.
     */
    private void loadData(int pageIndex){
        LogUtil.e(TAG,"loadData page=="+pageIndex);
        if(isLoading || PAGE_INDEX*PAGE_NUM>COUNT_NUM){
            return;
        }
        isLoading = true;
        AlbumManager.getInstance().loadMedia(null, getActivity(), pageIndex, albumId, new IImageTaskCallback() {

            @Override
            public void postMedia(@Nullable ArrayList<ImageInfo> medias, int total) {
                isLoading = false;
                LogUtil.e(TAG,"postMedia list.medias=="+(medias == null ? 0 : medias.size()));
                LogUtil.e(TAG,"postMedia count=="+total);
                COUNT_NUM = total;
                PAGE_INDEX = PAGE_INDEX+1;
                //最大的页数
                ALL_PAGE = COUNT_NUM/PAGE_NUM;

                if (medias != null) {
                    images.addAll(medias);
                }
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean needFilter(String fullPath) {
                return false;
            }

        });
    }

    private int ALL_PAGE = 0;

    /**
     * Binds images to CheckedGridItemView cells and reads selection state from the enclosing
     * fragment's checkedImages on each bind.
     */
    public class RecyclerGridAdapter extends RecyclerView.Adapter{
        public RecyclerGridAdapter(Context mContext) {
            this.mContext=mContext;
        }

        private Context mContext;

        private boolean isScrolling;

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CheckedGridItemView view = new CheckedGridItemView(mContext);
            return new RecyclerHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RecyclerHolder item = (RecyclerHolder)holder;
            CheckedGridItemView view = (CheckedGridItemView)item.itemView;

            // All three targets get the same listener type, which routes by the clicked view's id.
            item.mImgView.setOnClickListener(new GridItemSelectListener(position,view,null));
            item.mSeclectBtn.setOnClickListener(new GridItemSelectListener(position,view,null));
            item.album_pic_select_panel.setOnClickListener(new GridItemSelectListener(position,view,null));

            int img_id = images.get(position).id;
            ImageInfo imageInfo = images.get(position);

            if (img_id >= 0) {

                ImageView imageView = ((CheckedGridItemView) item.itemView).getImageView();
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


                String path = imageInfo.allPath;
                // The thumbnail is used only when its path is non-empty and the file exists;
                // otherwise the full image path is shown.
                if(! StringUtil.emptyOrNull(imageInfo.thumbPath) && fileIsExists(imageInfo.thumbPath)){
                    path = imageInfo.thumbPath;
                }

                // One placeholder serves loading, empty and failed loads. RGB_565 stores 2 bytes
                // per pixel, and the decode size is one third of the screen width per side, the
                // width of one grid column.
                DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(DrawableResources.common_pic_loading_s)
                        .showImageForEmptyUri(DrawableResources.common_pic_loading_s)
                        .showImageOnFail(DrawableResources.common_pic_loading_s)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .setBitmapConfig(Bitmap.Config.RGB_565)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setFadeDuration(0)
                        .setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth()/3, DeviceUtil.getScreenWidth()/3)).build();


                CtripImageLoadingListener loadingListener = (CtripImageLoadingListener) AsyncImageLoaderHelper.getCtripImageLoadingListener();
                loadingListener.setLoadingCompleteScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoaderHelper.displayImage(DestFileUtil.getImgUrl(path), imageView, imgOptions,loadingListener);

                LogUtil.e(TAG,"images.get(position).id=="+images.get(position).id);

                LogUtil.e(TAG,"hasContains(images.get(position))=="+hasContains(images.get(position)));
                // The badge shows the 1-based place in checkedImages; for example, the second
                // selected picture shows 2.
                if(hasContains(images.get(position))){
                    ((CheckedGridItemView) item.itemView).setChecked(true);
                    item.tv_selector.setText(getSelectorNumber(imageInfo)+"");
                }else{
                    ((CheckedGridItemView) item.itemView).setChecked(false);
                }

                // The icon depends only on whether the cap is reached: with a cap of 9, fewer than
                // 9 selected gives the unselected icon and 9 selected gives the unchecked one.
                if(checkedImages.size()<getMaxPicNum()) {
                    item.mSeclectBtn.setImageResource(DrawableResources.common_img_pic_unselected);
                }else{
                    item.mSeclectBtn.setImageResource(DrawableResources.common_img_pic_unchecked);
                }

            } else {
                throw new RuntimeException("the pic id is not num");
            }

        }

        /**
         * Holds the cell's select panel, image, select button and badge views, found by id.
         */
        public class RecyclerHolder extends RecyclerView.ViewHolder{
            public RelativeLayout album_pic_select_panel = null;
            public ImageView iv;
            public ImageView mImgView = null;
            public ImageView mSeclectBtn = null;
            public TextView tv_selector;

            private RecyclerHolder(View view) {
                super(view);
                album_pic_select_panel = (RelativeLayout) view.findViewById(ViewIds11.album_pic_select_panel);
                mImgView = (ImageView) view.findViewById(ViewIds11.img_view);
                mSeclectBtn = (ImageView) view.findViewById(ViewIds11.album_pic_select_btn);
                tv_selector = (TextView) view.findViewById(ViewIds11.tv_selector);
            }
        }

        /**
         * Position and view are captured at bind time; onBindViewHolder always passes a null
         * parent.
         */
        public class GridItemSelectListener implements View.OnClickListener {

            private int mPosition;
            private View mView;
            private ViewGroup mParent;

            public GridItemSelectListener(int position, View view, ViewGroup parent) {
                mPosition = position;
                mView = view;
                mParent = parent;
            }

            @Override
            public void onClick(View v) {
                // Image taps open the item, and select-button and panel taps toggle selection; any
                // other view id is ignored.
                if(v.getId()== ViewIds11.img_view){
                    openItemClickListener(mParent,mView,mPosition);
                }else if(v.getId() == ViewIds11.album_pic_select_btn || v.getId() == ViewIds11.album_pic_select_panel){
                    setItemClickListener(mParent,mView,mPosition);
                }

            }
        }
        /**
         * Set to false when the grid is idle and to true otherwise.
         */
        public void setScrolling(boolean mIsScrolling){
            this.isScrolling=mIsScrolling;

        }


    }


    /**
     * Returns a 1-based string; a picture not in checkedImages gives "0" because indexOf returns
     * -1.
     */
    public String getSelectorNumber(ImageInfo img) {

        int index = indexOf(img);
        return String.valueOf(index + 1);
    }
    /**
     * Compares by id, so a separate ImageInfo object for the same picture counts as selected.
     */
    public  boolean hasContains(ImageInfo img) {
        for (int i = 0; i < checkedImages.size(); i++) {
            if (img.id == checkedImages.get(i).id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by id; a null argument finds the first null entry, and -1 is returned when nothing
     * matches.
     */
    public  int indexOf(ImageInfo img) {
        int index = -1;

        if (img == null) {
            for (int i = 0; i < checkedImages.size(); i++) {
                if (checkedImages.get(i) == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < checkedImages.size(); i++) {
                if (img.id == checkedImages.get(i).id) {
                    return i;
                }
            }
        }

        return index;
    }



    /**
     * Returns false for a missing file or when building or checking the File throws; for example,
     * a null path makes the File constructor throw NullPointerException.
     */
    public boolean  fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Rebinds only the cells recorded in each ImageInfo.position; entries with position -1 are
     * skipped.
     */
    public void reFreshData(ArrayList<ImageInfo> select) {
        if(images!=null){
            for(ImageInfo img : select){
                if(img.position!=-1){
                    gridAdapter.notifyItemChanged(img.position);
                }
            }
        }
    }

    /**
     * Walks checkedImages by index and removes an entry whose id equals img.id.
     */
    public void removeImage(ImageInfo img) {
        for (int i = 0; i < checkedImages.size(); i++) {
            if (img.id == checkedImages.get(i).id) {
                checkedImages.remove(checkedImages.get(i));
            }
        }
    }
    /**
     * Rebinds every cell, which renumbers the badges after the selection changes.
     */
    public void reFreshData(){
        gridAdapter.notifyDataSetChanged();
    }

}
