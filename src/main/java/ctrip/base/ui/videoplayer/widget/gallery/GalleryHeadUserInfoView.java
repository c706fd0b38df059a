/*
 * A header strip for a gallery page that shows a user's avatar, verification flag, name, a
 * coloured content tag and an attention button, all driven by a GalleryUserInformation. initView
 * inflates through the hosting Activity, routes clicks on the three clickable groups to this view
 * and binds with no data yet. setHeadInfoData stores the data and binds again, showing only the
 * parts whose fields are non-empty. Avatar and name clicks open the avatar jump URL through the
 * external API provider. An attention click clears that title in the shared data and hides the
 * button; both kinds of click then notify the listener.
 */
package ctrip.base.ui.videoplayer.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.foundation.util.DeviceUtil;

import unnamed.DrawableResources3;
import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class GalleryHeadUserInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Called after this view has done its own handling of the click.
     */
    public interface OnClickHeadUserInfoListener{
        void onClickUserHead();
        void onClickAttention();
    }

    public ViewGroup headLayout;// 可点击部分

    public ImageView headIconView;
    public ImageView headFlagView;

    public ViewGroup usernameLayout;// 可点击部分
    public TextView usernameView;
    public TextView contentView;

    public ViewGroup attentionLayout;// 可点击部分
    public TextView attentionView;

    /**
     * The same object the caller passed in, not a copy; onClick writes back into it, so other
     * holders of the reference see the cleared attention title.
     */
    public GalleryUserInformation userInfo;
    public OnClickHeadUserInfoListener listener;

    public GalleryHeadUserInfoView(@NonNull Context context) {
        super(context);

        initView();
    }

    public GalleryHeadUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public GalleryHeadUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Measures with the view's own paint, so its current text size and typeface count. A null view
     * or text yields 0, and the float width is truncated toward zero.
     */
    public static int measureTextWidth(TextView textView, String text) {
        if (text == null || textView == null) {
            return 0;
        }

        return (int)textView.getPaint().measureText(text);
    }

    public final void initView() {
        Activity aty = CTVideoPlayerUtil.scanForActivity(getContext());
        // When the context does not lead to an Activity, nothing is inflated and every child field
        // stays null.
        if (aty == null) {
            return;
        }

        View view = LayoutInflater.from(aty).inflate(LayoutRes.common_view_gallery_userinfo_head_view, this, true);
        headIconView = (ImageView)view.findViewById(ViewIds3.userinfo_head_icon_iv);
        headFlagView = (ImageView)view.findViewById(ViewIds3.userinfo_head_flag_icon_iv);
        usernameView = (TextView)view.findViewById(ViewIds3.userinfo_head_username_tv);
        contentView = (TextView)view.findViewById(ViewIds3.userinfo_head_usercontent_tv);
        attentionView = (TextView)view.findViewById(ViewIds3.userinfo_head_attention_tv);

        attentionLayout = (ViewGroup)view.findViewById(ViewIds3.userinfo_head_attention_layout);
        // These two lookups search this view rather than the inflated root; with attachToRoot true
        // the two are the same view.
        usernameLayout = (ViewGroup)findViewById(ViewIds3.userinfo_head_username_layout);
        headLayout = (ViewGroup)findViewById(ViewIds3.userinfo_head_layout);

        headLayout.setOnClickListener(this);
        usernameLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);

        // userInfo is still null here, so this first bind hides every part until setHeadInfoData
        // supplies data.
        bindData();

        // Caps the attention label at the width of a fixed five-character sample string plus 2
        // pixels, so longer titles are clipped. It runs after inflation so the paint already has
        // the layout's text size.
        attentionView.setMaxWidth(measureTextWidth(attentionView, "关注关注关")+2);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public final GradientDrawable createContentBackground(int bgColor) {
        // The resource must inflate to a GradientDrawable, or the cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(DrawableResources3.common_gallery_head_view_content_bg);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * Falls back to defaultColor when color is null, empty or unparseable; parseColor throws on
     * bad input, for example "abc", and the catch routes it to the default. defaultColor itself
     * must be valid.
     */
    public final int parseColorOrDefault(String color, String defaultColor) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.parseColor(defaultColor);
    }

    public final void bindData() {
        // All five parts follow the same rule: GONE when there is no data or the field is empty,
        // otherwise VISIBLE and filled.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            headIconView.setVisibility(View.GONE);
        } else {
            headIconView.setVisibility(View.VISIBLE);

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // White placeholders cover the empty-URL, failure and loading states. The avatar is
            // centre-cropped, while the flag below is fitted inside its view.
            builder.showImageForEmptyUri(new ColorDrawable(Color.WHITE));
            builder.showImageOnFail(new ColorDrawable(Color.WHITE));
            builder.showImageOnLoading(new ColorDrawable(Color.WHITE));
            builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            builder.setTapToRetryEnabled(false);
            builder.setRoundParams(new RoundParams(DeviceUtil.getPixelFromDip(32f), 0f, Color.WHITE));

            CtripImageLoader.getInstance().displayImage(userInfo.getAvatarUrl(), headIconView, builder.build());
        }

        if (userInfo == null || TextUtils.isEmpty(userInfo.getVFlagUrl())) {
            headFlagView.setVisibility(View.GONE);
        } else {
            headFlagView.setVisibility(View.VISIBLE);

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(new ColorDrawable(Color.WHITE));
            builder.showImageOnFail(new ColorDrawable(Color.WHITE));
            builder.showImageOnLoading(new ColorDrawable(Color.WHITE));
            builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            builder.setTapToRetryEnabled(false);

            CtripImageLoader.getInstance().displayImage(userInfo.getVFlagUrl(), headFlagView, builder.build());
        }

        if (userInfo == null || TextUtils.isEmpty(userInfo.getName())) {
            usernameView.setVisibility(View.GONE);
        }else{
            usernameView.setVisibility(View.VISIBLE);
            usernameView.setText(userInfo.getName());
        }

        if (userInfo == null || TextUtils.isEmpty(userInfo.getContent())) {
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(userInfo.getContent());
            String contentColor = userInfo != null ? userInfo.getContentColor() : null;
            String contentBgColor = userInfo != null ? userInfo.getContentBgColor() : null;
            // A missing or invalid colour falls back to one of the two fixed defaults: one for the
            // text and one for the tag background.
            contentView.setTextColor(parseColorOrDefault(contentColor, "#FFC054"));
            contentView.setBackground(createContentBackground(parseColorOrDefault(contentBgColor, "#33FFC054")));
        }

        if (userInfo == null || TextUtils.isEmpty(userInfo.getAttentionTitle())) {
            attentionLayout.setVisibility(View.GONE);
        }else{
            attentionLayout.setVisibility(View.VISIBLE);
            attentionView.setText(userInfo.getAttentionTitle());
        }

    }

    public void setHeadInfoData(GalleryUserInformation data){
        this.userInfo =  data;
        bindData();
    }

    public void setOnClickHeadInfoListener(OnClickHeadUserInfoListener listener){
        this.listener = listener;
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The avatar group and the name group behave the same way. The jump URL opens only when
        // present, and the listener fires either way.
        if (v == headLayout || v == usernameLayout){
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatarJumpUrl())) {
                VideoPlayerExternalApiProvider.openUri(getContext(), userInfo.getAvatarJumpUrl());
            }
            if (this.listener != null){
                this.listener.onClickUserHead();
            }
        }else if(v == attentionLayout){
            // Clearing the title in the data object means a later bindData with the same object
            // keeps the attention group hidden.
            userInfo.setAttentionTitle(null);
            attentionLayout.setVisibility(View.GONE);
            if (this.listener != null){
                this.listener.onClickAttention();
            }
        }
    }
}
