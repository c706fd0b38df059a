/*
 * A like control for a gallery page: a Lottie icon plus a count text, bound to a
 * GalleryUserInformation. The view starts hidden. setPraiseData shows it only when the praise
 * state is nonzero, where 2 means praised and other nonzero values mean not praised, and sets a
 * static icon. A tap is handled only when a listener is set. It flips the local state and asks the
 * listener for the new count text. It then writes the count and state (2 or 1) back into the data
 * and plays the like animation when the state turns on.
 */
package ctrip.base.ui.videoplayer.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;

import java.io.InputStream;

import unnamed.DrawableLoader;
import unnamed.DrawableResources3;
import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class GalleryPraiseView  extends FrameLayout implements View.OnClickListener {

    /**
     * The returned string is shown as the new count as is and also stored in the data object.
     */
    public interface OnClickPraiseListener{
        //返回最新的赞数量
        String onPraiseClick(boolean currentSelect);
    }

    public OnClickPraiseListener clickListener;
    public GalleryUserInformation userInfo;

    public TextView countView;// 数量
    public LottieAnimationView praiseIcon;// 图标

    /**
     * Mirrors the data's praise state: true exactly when that state is 2.
     */
    public boolean praised;//是否赞过

    public GalleryPraiseView(@NonNull Context context) {
        super(context);

        initView();
    }

    public GalleryPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public GalleryPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        Activity aty = CTVideoPlayerUtil.scanForActivity(getContext());
        if (aty == null) {
            return;
        }

        View view = LayoutInflater.from(aty).inflate(LayoutRes.common_view_gallery_praise_view, this, true);
        countView = (TextView)view.findViewById(ViewIds3.gallery_image_praise_count);
        praiseIcon = (LottieAnimationView) view.findViewById(ViewIds3.gallery_image_praise_icon_animal);

        // Stays hidden until setPraiseData receives data with a nonzero praise state.
        this.setVisibility(GONE);//默认是不显示，设置了数据会显示

        setOnClickListener(this);
    }

    /**
     * Tests existence by opening the asset. A missing asset makes open throw, which lands in the
     * catch and yields false. The stream is closed in finally on both paths.
     */
    public final boolean assetExists(String name) {
        boolean exists = false;
        InputStream is = null;
        try {
            is = getResources().getAssets().open(name);
            exists = is != null;
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {}
            }
        }
        return false;
    }

    public final void updateIcon() {
        if (praised) {
            // A tap while the like animation is still running leaves it playing rather than
            // restarting it.
            if (!praiseIcon.isAnimating()) {// 动画未在执行时启动动画
                // Without the animation asset, the static selected drawable is shown instead.
                if (assetExists("lottie/common_gallery_like.json")) {
                    praiseIcon.setAnimation("lottie/common_gallery_like.json");
                    praiseIcon.playAnimation();
                } else {
                    praiseIcon.setImageDrawable(DrawableLoader.getDrawable(getContext(), DrawableResources3.common_gallery_praise_selected));
                }
            }
        } else {// 点了非赞状态，取消动画
            // Stops any running like animation first, so it cannot overwrite the unselected image.
            praiseIcon.cancelAnimation();
            praiseIcon.setImageDrawable(DrawableLoader.getDrawable(getContext(), DrawableResources3.common_gallery_praise_unselected));
        }
    }

    /**
     * Unlike updateIcon, this never animates. setPraiseData uses it so binding shows the stored
     * state at once, without playing the like animation.
     */
    public final void resetIcon(){
        praiseIcon.cancelAnimation();
        if (praised){
            praiseIcon.setImageDrawable(DrawableLoader.getDrawable(getContext(), DrawableResources3.common_gallery_praise_selected));
        }else{
            praiseIcon.setImageDrawable(DrawableLoader.getDrawable(getContext(), DrawableResources3.common_gallery_praise_unselected));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this){
            // Without a listener the tap is ignored entirely, including the state flip, so the
            // icon and count stay in sync with the data.
            if (this.clickListener != null) {
                praised = !praised;//修改当前赞状态
                String newCount = this.clickListener.onPraiseClick(praised);
                if (this.userInfo != null) {
                    this.userInfo.setPriseCount(newCount);
                    // Example: data in state 1 is tapped. praised becomes true,
                    // onPraiseClick(true) returns the new count, and the data is set to that count
                    // with state 2.
                    this.userInfo.setPraise(praised ? 2 : 1);
                }

                this.countView.setText(newCount);
                updateIcon();
            }
        }
    }

    public void setOnClickPraiseListener(OnClickPraiseListener listener){
        this.clickListener = listener;
    }

    //设置赞
    public void setPraiseData(GalleryUserInformation userInfo){
        this.userInfo = userInfo;
        // A praise state of 0, or no data at all, means the control is not offered for this item.
        if (this.userInfo == null || this.userInfo.getPraise() == 0){
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);

            // 设置数量
            if (!TextUtils.isEmpty(this.userInfo.getPriseCount())){
                this.countView.setVisibility(VISIBLE);
                this.countView.setText(this.userInfo.getPriseCount());
            }else{
                this.countView.setVisibility(GONE);
            }
            // 设置是否赞状态
            if (this.userInfo.getPraise() == 2){
                this.praised = true;
            }else{
                this.praised = false;
            }
            //重置状态
            resetIcon();
        }
    }
}
