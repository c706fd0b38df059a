/*
 * Previews album images full screen in a ViewPager and lets the user select or deselect the image
 * on screen, passing each toggle and the done action to the multi-picture choice fragment.
 * onCreateView inflates the layout and calls initView, which binds the views and themes the header
 * from the picker activity. initView then takes the image list, start index, selected list, choice
 * fragment and selection view from the subclass's abstract getters and calls initData. initData
 * sets the badge, title, count and done-button colour, wires the click listeners and installs the
 * adapter, which builds each page through getNowImageView. onPageSelected keeps mPosition,
 * mNowImageInfo and isSelected in step with the visible page, and the size of the shared
 * mSelectImages list drives the count text, the done button and the limit icon.
 */
package ctrip.business.pic.support;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePickerActivity;
import ctrip.business.util.DestFileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

import unnamed.BasePagerAdapter;
import unnamed.DrawableResources;
import unnamed.LayoutRes;
import unnamed.ViewIds11;

/**
 * Abstract preview screen whose data comes from subclasses through the abstract getters at the
 * end; it is itself the page listener that initData registers on the pager.
 */
public abstract class CheckedImgViewFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private RelativeLayout single_pic_title_back;
    private ImageView single_pic_title_back_img;
    private TextView single_pic_tv_center_title = null;
    private ViewPager album_single_img;

    private TextView tv_single_select = null;// 图片选择数字按钮
    private ImageView album_single_pic_select_btn = null;
    private RelativeLayout album_single_pic_select_panel;

    private TextView album_single_done_btn = null;
    private RelativeLayout album_single_pic_bottom;
    private FrameLayout album_single_pic_header;// 顶部标题栏
    private TextView album_single_count_text;

    private boolean isSelected = false;// 判断当前显示图片是否已经被选中
    // 得到页面上可能显示的图像布局,前中后
    private ImageView[] mNowImageViews = new ImageView[3];

    private int initFlag = 0;
    /**
     * Gates the done listener; it is false only while no image is selected.
     */
    private boolean isClickAble = true;
    /**
     * Cleared by the first onPageSelected; setDeleteImageView ignores every call while it is still
     * true.
     */
    private boolean isFirstLoad = true;
    /**
     * Assigned only by setDeleteImageView and read only by the log line in destroyItem.
     */
    private ImageView deleteImageView;
    /**
     * Whether the header and bottom bar are visible; showTitleListener flips it on each page tap.
     */
    private boolean isHeadShow = true;
    /**
     * Selected images shared with the choice fragment; an image's index in this list gives the
     * number on its badge.
     */
    private ArrayList<ImageInfo> mSelectImages;
    /**
     * All previewable images; pager page indexes map one to one onto this list.
     */
    private ArrayList<ImageInfo> mImageInfos;
    private ImageInfo mNowImageInfo;
    private DestMultiPicChoiceFragment mMultiPicChoiceFragment;
    /**
     * Index of the page on screen, starting at getImagePosition and updated by onPageSelected.
     */
    private int mPosition;
    /**
     * View supplied by the subclass's getView and passed to the choice fragment on every toggle.
     */
    private View mSelectView;
    private ImagePickerActivity pickerActivity;

    /**
     * Tag under which the back button removes this fragment from the picker activity's fragment
     * manager.
     */
    public static String getTagName() {
        return "CheckedImgViewFragment";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        isFirstLoad = false;
        mPosition = position;
        single_pic_tv_center_title.setText(getTitleText(position));
        // Safe to index because position is always below getCount, which is the list size.
        mNowImageInfo = mImageInfos.get(mPosition);
        if (mSelectImages.contains(mNowImageInfo)) {
            isSelected = true;
            album_single_pic_select_btn.setVisibility(View.GONE);
            tv_single_select.setVisibility(View.VISIBLE);
            // The badge shows the image's 1-based place in the selected list, not its page number.
            tv_single_select.setText(getSelectorNumber(mNowImageInfo) + "");
        } else {
            isSelected = false;
            album_single_pic_select_btn.setVisibility(View.VISIBLE);
            tv_single_select.setVisibility(View.GONE);
        }

    }

    /**
     * Uses list equality via indexOf, so the third selected image gives "3" and an image not in
     * the list gives "0".
     */
    public String getSelectorNumber(ImageInfo imageInfo) {
        int nowSelectNum = mSelectImages.indexOf(imageInfo);
        return (nowSelectNum + 1) + "";
    }

    /**
     * 获取构造预览页面的标题
     *
     * @param position
     * @return
     */
    public String getTitleText(int position) {
        // Position 0 with getImageCount returning 5 gives "预览1/5"; the denominator comes from
        // getImageCount rather than the list size.
        return "预览" + (position + 1) + "/" + getImageCount();
    }

    /**
     * 根据已获取的数据初始化View
     */
    public void initData() {
        // Must run after initView has filled every field; it needs a non-empty mImageInfos and an
        // mPosition inside its range.
        mNowImageInfo = mImageInfos.get(mPosition);
        // 初始化时先判断当前图片是否是已经选取的图片，若是，显示出相应角标
        if (mSelectImages.contains(mNowImageInfo)) {
            tv_single_select.setVisibility(View.VISIBLE);
            tv_single_select.setText(getSelectorNumber(mNowImageInfo) + "");
            album_single_pic_select_btn.setVisibility(View.GONE);
            isSelected = true;
        }
        single_pic_tv_center_title.setText(getTitleText(mPosition));

        // 设置右边的Btn和Text
        if (mSelectImages != null) {
            // With nothing selected the done text turns grey and the count bubble is hidden;
            // otherwise it turns blue and shows the size.
            if (mSelectImages.size() == 0) {
                album_single_count_text.setText("");
                album_single_count_text.setVisibility(View.GONE);
                album_single_done_btn.setTextColor(Color.parseColor("#888888"));
            } else {
                album_single_count_text.setVisibility(View.VISIBLE);
                album_single_count_text.setText(mSelectImages.size() + "");
                album_single_done_btn.setTextColor(Color.parseColor("#099fde"));
            }
            if (mSelectImages.size() == 0) {
                // When the list is non-empty, isClickAble keeps its initial true.
                isClickAble = false;
            }
        }

        /**
         * 右上角选择按钮的监听事件，具体的逻辑后面有注释
         */
        OnClickListener selectClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is captured before the toggle so the icon logic below can tell that the
                // count has just fallen from the limit.
                int ago_select_size = mSelectImages.size();
                // The flag and the list must agree; if they disagree, neither branch runs and only
                // the count, done button and icon are refreshed.
                if (isSelected && mSelectImages.contains(mNowImageInfo)) {// 若当前图片已经被选择，再次选择块变为取消选择
                    isSelected = false;
                    tv_single_select.setVisibility(View.GONE);
                    album_single_pic_select_btn.setVisibility(View.VISIBLE);
                    // 调用多图选择Fragment中方法，更改选取值
                    mMultiPicChoiceFragment.setItemClickListener(null, mSelectView, mPosition);
                } else if (!isSelected && !mSelectImages.contains(mNowImageInfo)) {
                    // The format check comes before the limit check, so an unsupported image gets
                    // its own toast even when the limit is reached.
                    if (!ImagePicker.isSupportImg(mNowImageInfo.allPath)) {
                        CommonUtil.showToast("暂不支持该图片格式，请选择其它图片");
                        return;
                    }
                    // With getMaxPicNum at 9 and 9 images already chosen, the toast appears and
                    // nothing changes.
                    if (mSelectImages.size() >= getMaxPicNum()) {
                        CommonUtil.showToast(getMaxTip());
                        return;
                    }
                    isSelected = true;
                    mMultiPicChoiceFragment.setItemClickListener(null, mSelectView, mPosition);
                    tv_single_select.setVisibility(View.VISIBLE);
                    album_single_pic_select_btn.setVisibility(View.GONE);
                    // The badge number is read after the choice fragment call, so it reflects the
                    // image's new place in the list.
                    tv_single_select.setText(getSelectorNumber(mNowImageInfo) + "");

                }
                // 清除按钮的改变，  包括右下角done键的颜色，圆圈中数字的显示
                if (mSelectImages.size() == 0) {
                    // This refresh repeats initData's rules after every toggle, whichever branch
                    // ran.
                    album_single_count_text.setText("");
                    album_single_count_text.setVisibility(View.GONE);
                    album_single_done_btn.setTextColor(Color.parseColor("#888888"));
                } else {
                    album_single_done_btn.setTextColor(Color.parseColor("#099fde"));
                    album_single_count_text.setVisibility(View.VISIBLE);
                    album_single_count_text.setText(mSelectImages.size() + "");
                }
                // 照片大于0，才可点击done键
                if (mSelectImages.size() == 0) {
                    // Keeps the done listener disabled whenever the toggle emptied the list.
                    isClickAble = false;
                } else {
                    isClickAble = true;
                }
                // 已选数目达到上限时切换选择按钮图标，从上限回落时恢复
                if (mSelectImages.size() == getMaxPicNum()) {
                    // The unchecked icon marks that the limit has been reached.
                    album_single_pic_select_btn.setImageResource(DrawableResources.common_img_pic_unchecked);
                } else if (mSelectImages.size() == getMaxPicNum() - 1 && ago_select_size == getMaxPicNum()) {
                    // The icon is restored only on the step down from the limit: with a limit of
                    // 9, going 9 to 8 restores it, but 8 to 7 leaves it as it is.
                    album_single_pic_select_btn.setImageResource(DrawableResources.common_img_pic_unselected);
                }
            }
        };
        // 选择按钮和选择区域共用同一个监听
        album_single_pic_select_btn.setOnClickListener(selectClickListener);
        // The button and its larger surrounding panel share one listener, so a tap on either
        // toggles the same state.
        album_single_pic_select_panel.setOnClickListener(selectClickListener);

        /**
         * 右下角done的监听事件
         */
        OnClickListener bottomClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done action runs only when a choice fragment exists and at least one image
                // is selected.
                if (mMultiPicChoiceFragment != null && isClickAble) {
                    mMultiPicChoiceFragment.haveDoneAction(album_single_done_btn);
                }
            }
        };
        // The bottom bar, the done text and the count bubble all trigger the same done action.
        album_single_pic_bottom.setOnClickListener(bottomClickListener);
        album_single_done_btn.setOnClickListener(bottomClickListener);
        album_single_count_text.setOnClickListener(bottomClickListener);

        /**
         * 此段逻辑用来为ViewPager的每一页准备显示的View，数组中三个元素分别保存了前、中、后三页的View
         */
        int position = mPosition;
        // Fills the neighbour slots only where pages exist: at position 0 of 3 images, slots 1 and
        // 2 are filled and slot 0 stays null. These views are separate from the pages the adapter
        // builds.
        if (position != 0) {
            mNowImageViews[0] = getNowImageView(position - 1);
        }
        mNowImageViews[1] = getNowImageView(position);
        if (mImageInfos.size() > position + 1) {
            mNowImageViews[2] = getNowImageView(position + 1);
        }
        // The adapter is set before setCurrentItem so the pager has pages to move to; the listener
        // is added before that jump.
        album_single_img.setAdapter(new AlbumImgAdapter());
        album_single_img.addOnPageChangeListener(this);
        album_single_img.setCurrentItem(mPosition);
        album_single_img.setClickable(true);
    }

    /**
     * 显示标题图标的监听器，点击可以显示或隐藏标题栏
     */
    private View.OnClickListener showTitleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The header and the bottom bar are hidden or shown together, leaving only the image
            // on screen.
            if (isHeadShow) {
                isHeadShow = false;
                album_single_pic_bottom.setVisibility(View.GONE);
                album_single_pic_header.setVisibility(View.GONE);
            } else {
                isHeadShow = true;
                album_single_pic_bottom.setVisibility(View.VISIBLE);
                album_single_pic_header.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 为指定位置生成ImageView并加载对应的图片
     */
    public ImageView getNowImageView(int position) {
        // Builds a new ImageView on each call, so two calls for the same position give two
        // separate views.
        ImageInfo mImageInfo = mImageInfos.get(position);
        ImageView mImageView = new ImageView(getActivity());
        mImageView.setScaleType(ScaleType.FIT_CENTER);
        String imgPath = mImageInfo.allPath;
        if (StringUtil.emptyOrNull(imgPath)) {
            // Falls back to the thumbnail path when the full path is null or empty.
            imgPath = mImageInfo.thumbPath;
        }
        SmallImgLoadingListener smallImgLoading = new SmallImgLoadingListener();
        String url = DestFileUtil.getImgUrl(imgPath);
        // Caches in memory but not on disk, and decodes as RGB_565 at 2 bytes per pixel instead of
        // 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableResources.common_icon_dialog_loading_center)
                .showImageForEmptyUri(DrawableResources.common_pic_loading_s)
                .showImageOnFail(DrawableResources.common_pic_loading_s)
                .cacheInMemory(true).cacheOnDisk(false).setBitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderHelper.displayImage(url, mImageView, options, smallImgLoading);
        return mImageView;
    }

    /**
     * 单图imageview加载状态的监听器
     */
    public class SmallImgLoadingListener implements DrawableLoadListener {

        /**
         * Scale type applied once a load succeeds; setLoadingCompleteScaleType can change it.
         */
        private ScaleType mScaleType = ScaleType.FIT_CENTER;

        /**
         * Sentinel meaning no custom placeholder has been set.
         */
        public int RES_EMPTY_IMAGE = -1;
        /**
         * 空白的资源标识
         */
        private int mDefStateRes = RES_EMPTY_IMAGE;

        /**
         * 通过Url清理内存
         *
         * @param imageUri
         */
        private void cleanMemByUrl(String imageUri) {
            // Clears both caches for the URL so that a later load of it does not reuse cached
            // data.
            CtripImageLoader.getInstance().clearMemorycacheByUrl(imageUri);
            CtripImageLoader.getInstance().clearDiskCacheByUrl(imageUri);
        }

        /**
         * 是否有加载图
         */
        private boolean hasLoadingImg() {
            return mDefStateRes != RES_EMPTY_IMAGE;
        }

        @Override
        public void onLoadingComplete(String imageUri, ImageView imageView, Drawable drawable) {
            if (imageView == null) {
                return;
            }

            // Success needs both a non-empty URI and a drawable; anything else shows the custom
            // placeholder, or the default one when none is set.
            if (!StringUtil.emptyOrNull(imageUri) && drawable != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(mScaleType);
            } else {
                imageView.setScaleType(ScaleType.FIT_CENTER);
                imageView.setImageResource(hasLoadingImg() ? mDefStateRes
                        : DrawableResources.common_pic_loading_s);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, ImageView imageView, Throwable throwable) {
            if (imageView == null) {
                return;
            }
            // On failure the caches for that URL are cleared first, then the placeholder is shown
            // with CENTER_INSIDE.
            cleanMemByUrl(imageUri);
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            imageView.setImageResource(hasLoadingImg() ? mDefStateRes
                    : DrawableResources.common_pic_loading_s);
        }

        @Override
        public void onLoadingStarted(String imageUri, ImageView imageView) {
            if (imageView == null) {
                return;
            }
            // While loading, the view shows the default picture placeholder, centred without being
            // enlarged.
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            imageView.setImageResource(DrawableResources.common_pic_loading_s);
        }

        /**
         * 设置加载图
         *
         * @param stateRes
         */
        public void setImageStateRes(final int stateRes) {
            // Any value other than -1 makes the complete and failed callbacks use this resource
            // instead of the default.
            mDefStateRes = stateRes;
        }

        /**
         * 设置加载完成后的缩放类型
         */
        public void setLoadingCompleteScaleType(ScaleType type) {
            mScaleType = type;
        }
    }

    /**
     * 大图加载状态的监听器
     */
    public class LargeImgLoadingListener implements DrawableLoadListener {

        /**
         * Only onLoadingComplete acts; the started and failed callbacks do nothing, so the view
         * keeps whatever it already shows.
         */
        private ScaleType mScaleType = ScaleType.FIT_CENTER;

        public int RES_EMPTY_IMAGE = -1;
        /**
         * 空白的资源标识
         */
        private int mDefStateRes = RES_EMPTY_IMAGE;

        /**
         * 通过Url清理内存
         *
         * @param imageUri
         */
        private void cleanMemByUrl(String imageUri) {
            CtripImageLoader.getInstance().clearDiskCacheByUrl(imageUri);
            CtripImageLoader.getInstance().clearMemorycacheByUrl(imageUri);
        }

        /**
         * 是否有加载图
         */
        private boolean hasLoadingImg() {
            return mDefStateRes != RES_EMPTY_IMAGE;
        }

        @Override
        public void onLoadingComplete(String imageUri, ImageView imageView, Drawable drawable) {
            if (imageView == null) {
                return;
            }

            if (!StringUtil.emptyOrNull(imageUri) && drawable != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(mScaleType);
            } else {
                // An empty URI or a null drawable counts as a failure here: the caches are cleared
                // and the placeholder is set.
                cleanMemByUrl(imageUri);
                imageView.setScaleType(ScaleType.FIT_CENTER);
                imageView.setImageResource(hasLoadingImg() ? mDefStateRes
                        : DrawableResources.common_pic_loading_s);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, ImageView imageView, Throwable throwable) {

        }

        @Override
        public void onLoadingStarted(String imageUri, ImageView imageView) {

        }

        /**
         * 设置加载图
         *
         * @param stateRes
         */
        public void setImageStateRes(final int stateRes) {
            mDefStateRes = stateRes;
        }
    }

    /**
     * ViewPager的适配器
     */
    public class AlbumImgAdapter extends BasePagerAdapter {

        @Override
        public int getCount() {
            // One page per entry in mImageInfos.
            return mImageInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            // Only logs deleteImageView; the removed view is not reused.
            LogUtil.d("viewPagerTest", "delete " + deleteImageView);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Every page gets a freshly loaded view from getNowImageView, and tapping it toggles
            // the header and bottom bar.
            View mview = getNowImageView(position);
            mview.setOnClickListener(showTitleListener);
            ((ViewPager) container).addView(mview);
            return mview;
        }
    }

    public void initView(View v) {
        // The host activity must be an ImagePickerActivity; any other host makes this cast throw
        // ClassCastException.
        pickerActivity = (ImagePickerActivity) getActivity();
        album_single_pic_header = (FrameLayout) v.findViewById(ViewIds11.album_single_pic_header);
        single_pic_title_back = (RelativeLayout) v.findViewById(ViewIds11.single_pic_title_back);
        single_pic_title_back_img = (ImageView) v.findViewById(ViewIds11.single_pic_title_back_img);
        single_pic_tv_center_title = (TextView) v.findViewById(ViewIds11.single_pic_tv_center_title);

        tv_single_select = (TextView) v.findViewById(ViewIds11.tv_single_select);
        album_single_pic_select_btn = (ImageView) v.findViewById(ViewIds11.album_single_pic_select_btn);
        album_single_done_btn = (TextView) v.findViewById(ViewIds11.album_single_done_btn);
        album_single_count_text = (TextView) v.findViewById(ViewIds11.album_single_count_text);
        album_single_img = (ViewPager) v.findViewById(ViewIds11.album_single_img);

        album_single_pic_bottom = (RelativeLayout) v.findViewById(ViewIds11.album_single_pic_bottom);
        album_single_pic_select_panel = (RelativeLayout) v.findViewById(ViewIds11.album_single_pic_select_panel);

        // The dark-title theme gets a blue header with a white title and back arrow; the white
        // theme gets a white header with black text.
        if (pickerActivity.isWhiteTitle() == false) {
            album_single_pic_header.setBackgroundColor(Color.parseColor("#099fde"));
            single_pic_title_back_img.setImageResource(DrawableResources.common_btn_back_arrow);
            single_pic_tv_center_title.setTextColor(Color.parseColor("#ffffff"));
        } else {
            album_single_pic_header.setBackgroundColor(Color.parseColor("#ffffff"));
            single_pic_title_back_img.setImageResource(DrawableResources.common_btn_black_back);
            single_pic_tv_center_title.setTextColor(Color.parseColor("#000000"));
        }
        // 获取子类提供的数据
        mImageInfos = getImages();
        // All data is taken from the subclass before initData, which reads every one of these
        // fields.
        mPosition = getImagePosition();
        mSelectImages = getSelectImages();
        mMultiPicChoiceFragment = getMultiPicFragment();
        // Calls the subclass's getView while onCreateView is still running, before this fragment's
        // view has been returned.
        mSelectView = getView();

        initData();

        single_pic_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = pickerActivity.getSupportFragmentManager();
                // Back removes this fragment by its tag, returning to whatever is beneath it.
                CtripFragmentExchangeController.removeFragment(fm, getTagName());
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the layout's root are not
        // applied.
        View v = inflater.inflate(LayoutRes.common_gs_itinerary_album_single_pic, null);
        initView(v);

        return v;
    }

    /**
     * Redeclared abstract so each subclass must supply the view that is passed to the choice
     * fragment.
     */
    @Override
    public abstract View getView();

    public abstract ArrayList<ImageInfo> getSelectImages();

    public abstract DestMultiPicChoiceFragment getMultiPicFragment();

    public abstract int getImagePosition();

    public abstract ArrayList<ImageInfo> getImages();

    public abstract int getImageCount();

    public abstract int getMaxPicNum();

    /**
     * With getMaxPicNum returning 9, this gives "最多可上传9张照片".
     */
    public String getMaxTip() {
        return "最多可上传" + getMaxPicNum() + "张照片";
    }

    /**
     * Moving to a higher index picks the previous slot and moving to a lower one picks the next
     * slot; an equal index, or any call before the first page change, leaves the field unchanged.
     */
    public void setDeleteImageView(int position) {
        if (mPosition < position && !isFirstLoad) {
            deleteImageView = mNowImageViews[0];
        } else if (mPosition > position && !isFirstLoad) {
            deleteImageView = mNowImageViews[2];
        }
    }

    /**
     * A new view is built and stored as the middle slot when the index differs. The large image is
     * then loaded into the old neighbour slot if it exists, otherwise into the new view. With an
     * equal index, the existing middle view is loaded and the new one is discarded.
     */
    public void getBestImageView(int position) {
        ImageView temp = getNowImageView(position);
        if (mPosition < position) {
            mNowImageViews[1] = temp;
            if (mNowImageViews[2] != null) {
                temp = mNowImageViews[2];
            }
        } else if (mPosition > position) {
            mNowImageViews[1] = temp;
            if (mNowImageViews[0] != null) {
                temp = mNowImageViews[0];
            }
        } else {
            temp = mNowImageViews[1];
        }

        ImageInfo mImageInfo = mImageInfos.get(position);
        // Unlike getNowImageView, there is no fallback to thumbPath here.
        String imgPath = mImageInfo.allPath;
        String url = DestFileUtil.getImgUrl(imgPath);
        // No loading, empty or failure drawables are given, unlike the options used for pager
        // pages.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .setBitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderHelper.displayImage(url, temp, options, new LargeImgLoadingListener());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
