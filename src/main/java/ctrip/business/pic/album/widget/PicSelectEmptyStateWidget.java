/*
 * Shows the picker's no-permission empty state: an illustration, a title, a message that names the
 * current app, a set-permissions button that opens the system permission settings, and an optional
 * go-take-photo button. init inflates and styles everything during construction. The host then
 * calls setData to decide whether the take-photo button shows and to supply the callback, and
 * setShowStatus to toggle visibility. The callback receives take-photo clicks and also supplies
 * the map attached to each show and click log. Every use null-checks it, so logging still runs
 * before setData, just with a null map.
 */
package ctrip.business.pic.album.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.Map;

import unnamed.LayoutIds;
import unnamed.StyleableIds;
import unnamed.ViewIdResources;

public class PicSelectEmptyStateWidget extends FrameLayout implements View.OnClickListener {

    private TextView mTipsTitleTv;
    private TextView mTipsMessageTv;
    private TextView mSetPermissionsTv;
    private TextView mGoTakePhotoTv;
    private View mGoTakePhotoBtn;
    private ImageView mGoTakePhotoIconIv;
    private ViewGroup mEmptyStateContainer;
    /**
     * Set from the "video" attribute value; it only switches the take-photo label between video
     * and picture wording.
     */
    private boolean isVideoType;
    /**
     * Stays null until setData, and can be reset to null by it.
     */
    private OnEmptyStateWidgetEvent mEvent;

    public PicSelectEmptyStateWidget(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Never returns null. Any lookup failure yields "", so the String.format below always gets a
     * string argument.
     */
    private static String getCurrentAppName() {
        String appName = null;
        try {
            // Resolves the label from the package info of the application context held by
            // FoundationContextHolder. A missing package or any other throwable goes to the catch
            // and leaves appName null.
            CharSequence applicationName = FoundationContextHolder.context.getPackageManager().getApplicationInfo(FoundationContextHolder.context.getPackageName(), PackageManager.GET_META_DATA).loadLabel(FoundationContextHolder.context.getPackageManager());
            if (applicationName != null) {
                appName = applicationName.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (appName == null) {
            return "";
        }
        return appName;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.PicSelectEmptyStateWidget);
            if (ta != null) {
                isVideoType = "video".equals(ta.getString(StyleableIds.PicSelectEmptyStateWidget_selectMediaType));
            }
        }

        // Inflating with attachToRoot true adds the children to this widget, so every findViewById
        // below depends on this running first.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_pic_select_empty_state_widget, this, true);

        mEmptyStateContainer = findViewById(ViewIdResources.pic_select_empty_state_container);
        mTipsTitleTv = findViewById(ViewIdResources.pic_select_empty_state_tips_title_tv);
        mTipsMessageTv = findViewById(ViewIdResources.pic_select_empty_state_tips_message_tv);
        mSetPermissionsTv = findViewById(ViewIdResources.pic_select_empty_state_set_permissions_tv);
        mGoTakePhotoTv = findViewById(ViewIdResources.pic_select_empty_state_go_take_photo_tv);
        mGoTakePhotoBtn = findViewById(ViewIdResources.pic_select_empty_state_go_take_photo_btn);
        mGoTakePhotoIconIv = findViewById(ViewIdResources.pic_select_empty_state_go_take_photo_right_arrow_iv);

        // Both buttons share this widget's onClick, which tells them apart by identity.
        mSetPermissionsTv.setOnClickListener(this);
        mGoTakePhotoBtn.setOnClickListener(this);

        // The title is bolded only outside the international SDK.
        if (!CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            CTMediaToolsUtil.setTextPaintBold(mTipsTitleTv.getPaint());
        }

        // Any children of the container are removed, then the illustration view supplied by the
        // resource manager is added, so the image comes from the active style.
        mEmptyStateContainer.removeAllViews();
        mEmptyStateContainer.addView(MediaToolsResourceManager.getInstance().getPicSelectEmptyStateImageView(getContext()));

        mTipsTitleTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllowAccessTipsTitleTextData()));
        mTipsTitleTv.setTextColor(MediaToolsResourceManager.getInstance().getBlackTextColor(getContext()));
        // The language text is used as a format string with the app name as its argument. When the
        // name lookup fails, an empty string is substituted.
        mTipsMessageTv.setText(String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllowAccessTipsMessageTextData()), getCurrentAppName()));
        mTipsMessageTv.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectEmptyStateMessageTextColor(getContext()));

        mGoTakePhotoTv.setText(MediaToolsLanguageManager.getLanguageText(isVideoType
                ? MediaToolsLanguageData.getGoTakeVideoTextData()
                : MediaToolsLanguageData.getGoTakePicturesTextData()));
        mGoTakePhotoTv.setTextColor(MediaToolsResourceManager.getInstance().getThemeColor(getContext()));
        mGoTakePhotoIconIv.setImageResource(MediaToolsResourceManager.getInstance().getRightArrowIconResId(getContext()));

        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(mGoTakePhotoTv);

        mSetPermissionsTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSetPermissionsTextData()));
        mSetPermissionsTv.setTextColor(MediaToolsResourceManager.getInstance().getWhiteTextColor(getContext()));
        // Theme-colored fill with a 4dp corner radius behind white text.
        mSetPermissionsTv.setBackground(CTMediaToolsDrawableUtil.createRectangleDrawable(
                DeviceUtil.getPixelFromDip(4f),
                MediaToolsResourceManager.getInstance().getThemeColor(getContext())));

        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(mSetPermissionsTv);
    }

    /**
     * Checks only this view's own visibility flag, not whether its parents are visible.
     */
    public boolean isShowingStatus() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        if (view == mSetPermissionsTv) {
            // The click is logged before the settings screen opens. After the user returns, this
            // widget does not check the permission again.
            PicSelectLogUtil.logClickNoPermissionEmptyStateSetting(mEvent != null ? mEvent.getLogMap() : null);
            CTMediaToolsPermissionsUtilV2.goSettingPermissions(getContext());
        } else if (view == mGoTakePhotoBtn) {
            // The take-photo click is logged even without a callback; the action itself only
            // happens when a callback is set.
            PicSelectLogUtil.logClickNoPermissionEmptyStateTakePhoto(mEvent != null ? mEvent.getLogMap() : null);
            if (mEvent != null) {
                mEvent.onTakePhotoBtnClick();
            }
        }
    }

    /**
     * When isOnlySystemPermission is true the take-photo button is GONE and takes no space. Each
     * call replaces the callback, and passing null turns off take-photo handling and log maps.
     */
    public void setData(boolean isOnlySystemPermission, OnEmptyStateWidgetEvent event) {
        mGoTakePhotoBtn.setVisibility(isOnlySystemPermission ? GONE : VISIBLE);
        this.mEvent = event;
    }

    public void setShowStatus(boolean isShow) {
        // GONE removes the widget from layout entirely rather than leaving a blank gap.
        setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            // The show event is logged on every call with true, including repeated calls while the
            // widget is already visible.
            PicSelectLogUtil.logShowNoPermissionEmptyState(mEvent != null ? mEvent.getLogMap() : null);
        }
    }

    public interface OnEmptyStateWidgetEvent {
        void onTakePhotoBtnClick();

        /**
         * Queried again at each log event, so the logged map reflects the callback's state at that
         * moment.
         */
        Map<String, Object> getLogMap();
    }

    public PicSelectEmptyStateWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSelectEmptyStateWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
