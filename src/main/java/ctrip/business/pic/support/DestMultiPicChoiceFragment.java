/*
 * Adds multi-select behaviour to the base grid. Tapping a picture opens one
 * ExtendCheckedImgViewFragment preview over the live images and checkedImages lists. Tapping the
 * select control checks the format, toggles the picture in checkedImages within the getMaxPicNum()
 * cap, tells baseAlbumFragment, and refreshes the done button, counter and badges. initTitleView,
 * called from the base initView, keeps the TitleView these updates use, so it must run before any
 * selection tap. Subclasses provide the done action and the header click wiring.
 */
package ctrip.business.pic.support;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.fragment.ExtendCheckedImgViewFragment;
import ctrip.business.pic.listener.CheckedImgViewLisrener;
import ctrip.business.pic.picupload.ImagePicker;

import java.util.ArrayList;

/**
 * 多图图片选择基类
 */

public abstract class DestMultiPicChoiceFragment extends DestBasePicChoiceFragment {

    /**
     * doneBtn的点击事件
     */
    public abstract void haveDoneAction(TextView doneBtn);

    public abstract void initClickListener(TitleView titleView , String TagName);

    /**
     * Header views kept by initTitleView and used by every selection change.
     */
    private TitleView mTitleView;

    @Override
    public void openItemClickListener(ViewGroup parent, View view, int position) {
        // A preview already added under this tag blocks a second one, so repeated taps do not
        // stack duplicates.
        if(getActivity().getSupportFragmentManager().findFragmentByTag(CheckedImgViewFragment.getTagName())==null){
            ExtendCheckedImgViewFragment imgViewFragment = getCheckedImgViewFragment(images,checkedImages,position,getMaxPicNum(),view);
            CtripFragmentExchangeController.addFragment(getActivity().getSupportFragmentManager(),imgViewFragment,CheckedImgViewFragment.getTagName());
        }

    }


    @Override
    public void setItemClickListener(ViewGroup parent, View view, int position) {
        // The format check runs only for an in-range position; an unsupported file shows a toast
        // and leaves the selection unchanged.
        if (position < images.size()) {
            if (!ImagePicker.isSupportImg(images.get(position).allPath)) {
                CommonUtil.showToast("暂不支持该图片格式，请选择其它图片");
                return;
            }
        }

        if (!(view instanceof CheckedGridItemView)) {
            return;
        }
        CheckedGridItemView grid = (CheckedGridItemView) view;
        // The cell is toggled before the cap check, and the check reverts it when the limit is
        // hit.
        Boolean isChecked = !grid.isChecked();
        grid.setChecked(isChecked);

            ImageInfo img = images.get(position);
            // Stores the grid position so that reFreshData(select) can later rebind just this
            // cell.
            img.position = position;
            if (hasContains(img)) {
                removeImage(img);
                if(baseAlbumFragment!=null){
                    baseAlbumFragment.reFreshSelectImages(img);
                }
            } else {
                if (!hasContains(img)) {
                    // With a cap of 9 and 9 already selected, a new tap shows getMaxTip(),
                    // unchecks the cell and returns before the header is updated.
                    if (checkedImages.size() >= getMaxPicNum()) {
                        CommonUtil.showToast(getMaxTip());
                        grid.setChecked(false);
                        return;
                    }
                    checkedImages.add(img);
                    if(baseAlbumFragment!=null){
                        baseAlbumFragment.reFreshSelectImages(img);
                    }
                }
            }

            // The done button, bottom bar and counter are clickable only while something is
            // selected; the done text is blue then and grey when nothing is selected.
            if (checkedImages.size() > 0) {
                mTitleView.mChoiceDone.setClickable(true);
                mTitleView.mChoiceDone.setTextColor(Color.parseColor("#099fde"));
                mTitleView.mPicBottom.setClickable(true);
                mTitleView.mCountTv.setClickable(true);
            } else {
                mTitleView.mChoiceDone.setClickable(false);
                mTitleView.mChoiceDone.setTextColor(Color.parseColor("#888888"));

                mTitleView.mPicBottom.setClickable(false);
                mTitleView.mCountTv.setClickable(false);
            }
            if(checkedImages.size() == 0){
                mTitleView.mCountTv.setText("");
                mTitleView.mCountTv.setVisibility(View.GONE);
            }else{
                mTitleView.mCountTv.setText(checkedImages.size()+"");
                mTitleView.mCountTv.setVisibility(View.VISIBLE);
            }
            // A full rebind renumbers the badges; for example, removing the second of three
            // selections makes the third show 2.
            reFreshData();
        mTitleView.album_pic_tip.setText(getMaxPicSizeTip());
    }

    @Override
    public void initTitleView(TitleView titleView){

            mTitleView = titleView;
            // Sets the initial counter and done colour from any preselected pictures; with none,
            // the counter is hidden.
            if (checkedImages == null || checkedImages.size() == 0) {
                mTitleView.mCountTv.setText("");
                mTitleView.mCountTv.setVisibility(View.GONE);

                mTitleView.mChoiceDone.setTextColor(Color.parseColor("#888888"));
            } else {
                mTitleView.mCountTv.setText(checkedImages.size()+"");
                mTitleView.mCountTv.setVisibility(View.VISIBLE);
                mTitleView.mChoiceDone.setTextColor(Color.parseColor("#099fde"));
            }


        mTitleView.album_pic_tip.setText(getMaxPicSizeTip());


            initClickListener(mTitleView,getTagName());


    }

    /**
     * Formats the selected count over the cap; for example, 3 of 9 gives "3/9".
     */
    public String getPicSizeTip(int seccetNum) {
        return seccetNum+"/"+getMaxPicNum();
    }

    /**
     * Toast text shown when a tap would exceed the cap; getMaxPicSizeTip gives the header hint
     * instead.
     */
    public String getMaxTip() {
        return "最多可上传" + getMaxPicNum() + "张照片";
    }
    public String getMaxPicSizeTip() {
        return "最多可选择" + getMaxPicNum() + "张照片";
    }

    /**
     * The listener returns the captured lists, position, cap and view, so the preview works on the
     * same lists as the grid. getImageCount reads COUNT_NUM at call time, so it reflects pages
     * loaded later.
     */
    public ExtendCheckedImgViewFragment getCheckedImgViewFragment(ArrayList<ImageInfo> images, ArrayList<ImageInfo> checkedImages, int position, int maxPicSize, View view){
        ExtendCheckedImgViewFragment checkedImgViewFragment = new ExtendCheckedImgViewFragment();
        checkedImgViewFragment.setCheckedImgListener(new CheckedImgViewLisrener() {
            @Override
            public ArrayList<ImageInfo> getImages() {
                return images;
            }

            @Override
            public ArrayList<ImageInfo> getSelectImages() {
                return checkedImages;
            }

            @Override
            public int getImagePosition() {
                return position;
            }

            @Override
            public int getMaxPicNum() {
                return maxPicSize;
            }

            @Override
            public View getView() {
                return view;
            }

            @Override
            public int getImageCount() {
                return COUNT_NUM;
            }

            // Gives the preview a reference to this fragment.
            @Override
            public DestMultiPicChoiceFragment getMultiPicFragment() {
                return DestMultiPicChoiceFragment.this;
            }
        });

        return checkedImgViewFragment;
    }


}
