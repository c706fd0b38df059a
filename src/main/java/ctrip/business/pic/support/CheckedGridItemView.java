/*
 * Checkable grid cell showing a square thumbnail about one third of the window width, with a
 * selection indicator that swaps with a select button when the checked state changes.
 */
package ctrip.business.pic.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutRes;
import unnamed.ViewIds11;

public class CheckedGridItemView extends RelativeLayout implements Checkable {

    private ImageView mImgView = null;
    private ImageView mSecletView = null;
    private ImageView mSeclectBtn = null;
    private boolean mChecked;
    private Context mContext;
    /**
     * Number of grid columns used to size the thumbnail.
     */
    private static final int columnNum = 3;
    private View img_white_view;
    private TextView tv_selector;

    public CheckedGridItemView(Context context) {
        this(context, null);
    }

    public CheckedGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(LayoutRes.common_gs_itinerary_album_pic_item, this);
        mImgView = (ImageView) findViewById(ViewIds11.img_view);
        img_white_view = findViewById(ViewIds11.img_white_view);
        int mWindowWidth = DeviceUtil.getWindowWidth();
        int x = 5;
        // A 1080 px window gives 1080 / 3 - 5 = 355 px for both width and height.
        int Final_imageView_width = mWindowWidth / columnNum - x;
        // The cast requires the image view's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImgView.getLayoutParams();
        layoutParams.width = Final_imageView_width;
        layoutParams.height = Final_imageView_width;
        mImgView.setLayoutParams(layoutParams);
        tv_selector = (TextView) findViewById(ViewIds11.tv_selector);
        mSeclectBtn= (ImageView) findViewById(ViewIds11.album_pic_select_btn);
    }

    public ImageView getImageView() {
        return mImgView;
    }

    public void setImageView(Bitmap mBitmap) {

        if (mImgView != null) {
            mImgView.setImageBitmap(mBitmap);
        }
    }

    public void setImageView(Drawable mDrawable) {
        if (mImgView != null) {
            mImgView.setImageDrawable(mDrawable);

        }
    }

    /**
     * Sets the background, which shows behind any bitmap or drawable set as the image.
     */
    public void setImgResId(int resid) {
        if (mImgView != null) {
            mImgView.setBackgroundResource(resid);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        // Checked shows the selector text and hides the select button; unchecked does the reverse.
        tv_selector.setVisibility(checked ? View.VISIBLE : View.GONE);
        mSeclectBtn.setVisibility(!checked? View.VISIBLE : View.GONE);
    }


    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
