/*
 * Gallery top bar that holds a close button, the GalleryHeadOperationView action buttons and a
 * user info view, and passes setup, listeners and long presses down to them. It inflates its
 * layout only when an activity can be found from the context; otherwise its child fields stay
 * null. setHeadInfoData fills the buttons and user info for one image and decides whether the
 * close button shows, which it does not before that call.
 */
package ctrip.base.ui.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryHeadUserInfoView;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class GalleryHeadView extends FrameLayout implements View.OnClickListener {

    //顶部工具栏
    private View closeBtn;
    private ImageView closeIcon;
    private GalleryHeadOperationView operationView;
    private GalleryHeadUserInfoView userInfoView;

    public GalleryHeadView(@NonNull Context context) {
        this(context,null);
    }

    public GalleryHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        Activity activity = CTVideoPlayerUtil.scanForActivity(getContext());
        if (activity == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(LayoutIds.common_view_gallery_head_view, this, true);

        operationView = rootView.findViewById(ViewIdResources.gallery_image_head_operation_view);
        closeBtn = rootView.findViewById(ViewIdResources.gallery_close_btn);
        closeIcon = rootView.findViewById(ViewIdResources.gallery_close_btn_iv);
        userInfoView = findViewById(ViewIdResources.gallery_image_userinfo_head_view);

        closeBtn.setOnClickListener(this);
        // Hidden until setHeadInfoData reads isShowLeftBackButton.
        closeBtn.setVisibility(View.GONE);

        // The back icon comes from the resource manager, and the background uses the same
        // operation-icon drawable as the action buttons.
        closeIcon.setImageResource(MediaToolsResourceManager.getInstance().getGalleryBackIconResId(getContext()));
        closeBtn.setBackground(MediaToolsResourceManager.getInstance().getGalleryOperationIconBgDrawable(getContext()));

        // Marks close as an accessibility button with the localized close label.
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(closeBtn);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(closeBtn, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCloseTextData()));
    }

    private OnGalleryHeadListener headListener;

    public void setOnGalleryHeadListener (OnGalleryHeadListener listener) {
        headListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the close button has this listener; its taps are dropped while no head listener is
        // set.
        if (view == closeBtn) {
            if (headListener != null) {
                headListener.onCloseBtnClick();
            }
        }
    }

    //长按弹窗
    public boolean onLongClickDialog(Bitmap bitmap, boolean onlyShowqrcode) {
        // The operation view builds the menu from the flags set by its last setButtonsData call.
        return operationView.onLongClickDialog(bitmap, onlyShowqrcode);
    }


    //初始化头部信息，按钮和用户信息对外的公共方法
    public void setHeadInfoData(GalleryView.GalleryOption option, ImageItem imageItem) {
        // Expects a non-null option and image, since both are read directly below; the operation
        // view is made visible before its buttons are set.
        operationView.setVisibility(View.VISIBLE);
        operationView.setButtonsData(option, imageItem);

        //用户信息
        userInfoView.setHeadInfoData(imageItem.userInformation);

        closeBtn.setVisibility(option.isShowLeftBackButton ? View.VISIBLE : View.GONE);
    }

    //提供对外头部信息view显隐方法
    public void setHeadUserInfoLayoutVisibility(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the user info keeps its space and the rest of the
        // bar does not shift.
        userInfoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Forwards to the operation view, so this listener receives the custom and right-front taps.
     */
    public void setOnClickHeadOperationListener(GalleryHeadOperationView.OnClickHeadOperationListener listener) {
        operationView.setOnClickHeadOperationListener(listener);
    }


    public void setOnClickUserHeadInfoListener(GalleryHeadUserInfoView.OnClickHeadUserInfoListener listener) {
        userInfoView.setOnClickHeadInfoListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface OnGalleryHeadListener {
        void onCloseBtnClick();
    }
}
