/*
 * A banner view that appears while media access is only partly granted and stays hidden otherwise.
 * Construction inflates the layout into this view, applies the background colour and starts
 * hidden. Each checkPermissionsStatus call stores the trace map. On PART_AGREE it shows the
 * banner, logs an exposure trace and fills the texts, but only if the banner is not already
 * showing; any other status hides it. Tapping anywhere on the banner opens the permission settings
 * and logs a click trace. In international mode the two texts are merged into one two-coloured
 * string instead of a separate open label.
 */
package ctrip.base.ui.mediatools.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.foundation.util.DeviceUtil;

import java.util.Map;

import unnamed.MediaPermissionTipResources;
import unnamed.ViewIds11;

public class CTMediaPermissionTip extends RelativeLayout {
    public static boolean hasShowSystemPermissionDialog = false;

    public CTMediaPermissionTip(Context context) {
        this(context, null);
    }

    public CTMediaPermissionTip(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMediaPermissionTip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Tracks whether the banner is visible, so repeated PART_AGREE calls log the exposure and
     * rebind the content only once until the banner is hidden again.
     */
    private boolean tipShowing = false;
    /**
     * Replaced on every checkPermissionsStatus call, including calls that hide the banner; the
     * click listener reads it when the tap happens, so a click logs the most recently passed map.
     */
    private Map<String, Object> traceParams;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(MediaPermissionTipResources.common_select_media_premisson_tips_view, this, true);
        setBackgroundColor(MediaToolsResourceManager.getInstance().getPermissionTipBgColor(getContext()));
        // Starting GONE with tipShowing false lets the first PART_AGREE call show the banner and
        // log it.
        hideTip();
    }

    private void hideTip() {
        setVisibility(GONE);
        tipShowing = false;
    }

    public void checkPermissionsStatus(CTMediaToolsPermissionsUtilV2.PermissionStatus permissionStatus, Map<String, Object> traceParams) {
        this.traceParams = traceParams;
        // The map is assigned before this branch, so showTip logs with the map from this call.
        if (permissionStatus == CTMediaToolsPermissionsUtilV2.PermissionStatus.PART_AGREE) {
            if (!tipShowing) {
                showTip();
                bindContent();
            }
        } else if (permissionStatus == CTMediaToolsPermissionsUtilV2.PermissionStatus.ALL_AGREE) {
            // Clearing tipShowing here means a later PART_AGREE shows the banner and logs the
            // exposure again.
            hideTip();
        } else {
            hideTip();
        }
    }

    private void showTip() {
        setVisibility(VISIBLE);
        tipShowing = true;
        CTMediaToolsLogApiProvider.logTrace("o_asset_selected_permission_limt", traceParams);
    }

    private void bindContent() {
        CTMediaToolsTextView introduceTv = findViewById(ViewIds11.permission_tips_introduce_tv);
        TextView openTv = findViewById(ViewIds11.permission_tips_open_tv);
        introduceTv.setTextColor(MediaToolsResourceManager.getInstance().getPermissionTipIntroduceTvColor(getContext()));
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            openTv.setVisibility(GONE);
            // 设置Introduce TextView
            introduceTv.setTextSizeNumber(13f,1.3f);

            introduceTv.setText(getSpannableString());
        } else {
            openTv.setVisibility(VISIBLE);
            introduceTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getMediaPermissionTip()));
            CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(openTv);
            openTv.setTextColor(MediaToolsResourceManager.getInstance().getPermissionTipOpenTvColor(getContext()));
            openTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getOpenMediaPermissionTextData()));
            openTv.setBackground(CTMediaToolsDrawableUtil.createRectangleDrawableWithStroke(DeviceUtil.getPixelFromDip(4f), 0, MediaToolsResourceManager.getInstance().getPermissionTipOpenTvStrokeColor(getContext()), 1));
        }

        // The listener is attached to the whole banner, not only to the open label. Each bind
        // replaces the previous listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CTMediaToolsPermissionsUtilV2.goSettingPermissions(getContext());
                CTMediaToolsLogApiProvider.logTrace("c_asset_selected_permission_limt", traceParams);
            }
        });

    }

    private SpannableString getSpannableString() {
        int introduceTvColor = MediaToolsResourceManager.getInstance().getPermissionTipIntroduceTvColor(getContext());
        int openTvColor = MediaToolsResourceManager.getInstance().getPermissionTipOpenTvColor(getContext());
        String introduceString = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getMediaPermissionTip());
        // The leading space separates the two parts and is coloured with the open text. Example:
        // an introduce text of 10 characters and an open text "Open" give a total length of 15;
        // the first span covers 0 to 10 and the second covers 10 to 15.
        String openString = " " + MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getOpenMediaPermissionTextData());
        String textString = introduceString + openString;
        SpannableString string = new SpannableString(textString);
        ForegroundColorSpan span1 = new ForegroundColorSpan(introduceTvColor);
        string.setSpan(span1, 0, introduceString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(openTvColor);
        string.setSpan(span2, introduceString.length(), textString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
