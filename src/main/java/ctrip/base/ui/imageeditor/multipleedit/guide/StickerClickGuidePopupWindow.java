/*
 * Shows a one-time tip bubble above a given anchor view once that view has been laid out.
 * showPopupWindowWithPosition builds the window, waits for the anchor's next global layout,
 * positions and shows it, records in GuideTipsUtil that it was shown, and schedules
 * dismissRunnable five seconds later. Both onDismiss and onActivityDestroy cancel that scheduled
 * runnable, so it is not left pending after the bubble closes.
 */
package ctrip.base.ui.imageeditor.multipleedit.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.LayoutIds;
import unnamed.ViewIds2;
import unnamed.MulImageEditDimenRes;

public class StickerClickGuidePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The isShowing check makes this a no-op when the bubble was already closed by a touch
            // or by the activity.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public StickerClickGuidePopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutIds.common_multiple_images_edit_guide_click_sticker_tips_view, null);
        TextView tvTips = (TextView) rootView.findViewById(ViewIds2.edit_images_guide_sticker_tips_tv);
        tvTips.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getStickerGuideTextData()));
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with setOutsideTouchable(true) so that a tap
        // outside closes the bubble, while setFocusable(false) leaves focus with the screen
        // underneath.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(false);
        setOnDismissListener(this);
    }


    public static boolean hasShow() {
        // True once any string was stored under KEY_STICKER_CLICK; the stored content itself is
        // not checked.
        return GuideTipsUtil.getValue(GuideTipsUtil.KEY_STICKER_CLICK) != null;
    }

    /**
     * 根据bottomView位置展示气泡
     */
    public static StickerClickGuidePopupWindow showPopupWindowWithPosition(final View bottomView) {
        if (bottomView == null || hasShow()) {
            // Returns null when there is no anchor or the tip was already shown, so callers must
            // handle a null result.
            return null;
        }
        final StickerClickGuidePopupWindow popup = new StickerClickGuidePopupWindow(bottomView.getContext());
        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it acts on one layout pass only; if the
                // anchor's height is 0 at that pass the returned popup is never shown.
                bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (bottomView.getHeight() > 0) {
                    // Puts the arrow under the anchor's centre: e.g. a 200px wide anchor, a 30px
                    // triangle offset and 2dp = 6px at 3x density give 100 - 30 - 6 = 64px.
                    int xOffset = bottomView.getWidth() / 2
                            - FoundationContextHolder.context.getResources().getDimensionPixelOffset(MulImageEditDimenRes.mul_image_edit_tag_pop_triangle_left)
                            - DeviceUtil.getPixelFromDip(2.0F);
                    // Example: a 150px high anchor and 56dp = 168px at 3x give -318px, placing the
                    // bubble's top 56dp above the anchor's top.
                    int yOffset = -(bottomView.getHeight() + DeviceUtil.getPixelFromDip(56.0F));
                    popup.showAsDropDown(bottomView, xOffset, yOffset);
                    // The flag is saved only after the bubble is actually shown, so a zero-height
                    // layout leaves the tip eligible next time.
                    GuideTipsUtil.put(GuideTipsUtil.KEY_STICKER_CLICK, "1");
                    ThreadUtils.runOnUiThread(popup.dismissRunnable, 5000);
                }
            }
        });
        return popup;
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from closing is swallowed, so callers and dismissRunnable never see
            // it.
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    public void onActivityDestroy() {
        // Cancels the pending auto-dismiss and closes the bubble when the hosting screen is
        // destroyed.
        ThreadUtils.removeCallback(dismissRunnable);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every close, whether by outside touch, timer or onActivityDestroy, so the timer
        // never fires afterwards.
        ThreadUtils.removeCallback(dismissRunnable);
    }
}
