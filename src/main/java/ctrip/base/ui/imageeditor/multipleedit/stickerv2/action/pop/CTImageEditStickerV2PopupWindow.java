/*
 * A non-focusable popup that lists sticker options above an anchor view and reports item clicks
 * and dismissal to one listener. showAsDropDownCenter fills and measures the options view, then
 * shows the popup; it waits for layout first if the anchor has no width yet.
 * refreshPopupWindowPosition repeats the fill and measure, then moves the popup that is already
 * shown. showAtAnchor turns the anchor's size and rotation into x/y offsets. The
 * dismissOnItemClick flag enables dismissal by outside touch and makes every item click close the
 * popup; DELETE closes it regardless of the flag.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTImageEditStickerV2PopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, IStickerV2PopupWindow, StickerV2PopupWindowOptionsView.OnOptionItemClick {
    public boolean dismissOnItemClick;
    public StickerV2PopupWindowOptionsView optionsView;
    public OnStickerV2PopupWindowListener listener;

    public interface OnStickerV2PopupWindowListener {
        void onItemClick(StickerV2PopupWindowOptionsView.Option item);

        void onDismiss();
    }

    public CTImageEditStickerV2PopupWindow(Context context, boolean dismissOnItemClick) {
        super(context);
        this.dismissOnItemClick = dismissOnItemClick;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView =
                inflater.inflate(LayoutIds.common_multiple_images_edit_sticker_pop_layout, null);
        optionsView =
                rootView.findViewById(ViewIds2.edit_images_sticker_pop_edit_option_layout);
        optionsView.setOptionItemClick(this);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so PopupWindow processes outside touches; an empty
        // ColorDrawable draws nothing.
        setBackgroundDrawable(new ColorDrawable());
        // Outside-touch dismissal follows the same flag as dismiss-on-click. Because the popup is
        // not focusable, key input and focus stay with the window underneath.
        setOutsideTouchable(dismissOnItemClick);
        setFocusable(false);
        setOnDismissListener(this);
    }

    /**
     * The parent spec of 0 is UNSPECIFIED with size 0, so the width is not bounded and the options
     * view reports its natural width. A positive fixed height is measured EXACTLY; any other
     * height is unspecified. Missing layout params default to MATCH_PARENT by WRAP_CONTENT.
     */
    public final void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height;
        int tempHeight = params.height;
        if (tempHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    /**
     * Offsets are relative to the anchor's bottom-left, as showAsDropDown expects. Example at
     * rotation 0 with a 200x80 anchor and a 120x50 popup: offX=100 and offY=0, so x=100-60=40 and
     * y=-80-50=-130. The popup then spans x 40..160, centred on the anchor, with its bottom edge
     * on the anchor's top.
     */
    public final void showAtAnchor(View anchor, int measuredWidth, int measuredHeight, boolean update) {
        int w = anchor.getWidth();
        int h = anchor.getHeight();

        float rotation = anchor.getRotation();
        int widthSpec = anchor.getWidth();
        // Java's % keeps the sign, so 390 becomes 30 and -30 stays -30; positive and negative
        // angles therefore take separate branches.
        rotation %= 360;

        double roation = Math.toRadians(rotation);
        double offY = 0;
        double offX = 0;
        if (rotation > 0) {
            // The half-width base offset uses integer division for offY (w / 2) but double
            // arithmetic for offX, so an odd width drops half a pixel only in the vertical term.
            offY = (w / 2) * Math.sin(roation);
            offX = (w * Math.cos(roation)) / 2;
            float cf = 90;
            float cfs = 180;
            // For angles in (90,180], a height-based projection is subtracted; for (180,270], a
            // different one is applied. Above 270 degrees only the half-width terms are used.
            if (rotation > cf && rotation <= cfs) {
                offX -= h * Math.cos(Math.toRadians(rotation - 90));
                offY -= h * Math.sin(Math.toRadians(rotation - 90));
            } else {
                float pif = 270;
                if (rotation > cfs && rotation <= pif) {
                    offX += h * Math.sin(Math.toRadians(rotation - 180));
                    offY -= h * Math.cos(Math.toRadians(rotation - 180));
                }
            }

        } else {
            offY = (w / 2) * Math.sin(roation);
            offX = (w * Math.cos(roation)) / 2;
            float cf = -90;
            float cfs = -180;
            // The negative branch mirrors the positive one: (-180,-90) and (-270,-180) each add
            // their own height-based correction, and angles below -270 keep the half-width terms
            // only.
            if (rotation < cf && rotation >= cfs) {
                offX += h * Math.cos(Math.toRadians(rotation + 90));
                offY += h * Math.sin(Math.toRadians(rotation + 90));
            } else {
                float pif = -270;
                if (rotation < cfs && rotation >= pif) {
                    offX += h * Math.sin(Math.toRadians(rotation + 180));
                    offY -= h * Math.cos(Math.toRadians(rotation + 180));
                }
            }
        }

        // The int cast truncates toward zero, and measuredWidth / 2 is integer division.
        int resultX = (int) (offX - measuredWidth / 2);
        int resultY = (int) (-anchor.getHeight() - measuredHeight + offY);
        // With update true, the already shown popup is moved; the -1 sizes keep its current width
        // and height.
        if (update) {
            update(anchor, resultX,
                    resultY,
                    -1, -1);
        } else {
            showAsDropDown(anchor, resultX, resultY);
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from the platform dismiss are swallowed, so dismiss can be called without
        // checking whether the popup is showing.
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal path, including outside touches and the dismiss triggered by an
        // item click.
        if (null != listener) {
            listener.onDismiss();
        }
    }

    @Override
    public void onItemClick(StickerV2PopupWindowOptionsView.Option item) {
        // The popup is dismissed before the listener hears of the click, so the listener's
        // onDismiss runs before its onItemClick.
        if (dismissOnItemClick || item == StickerV2PopupWindowOptionsView.Option.DELETE) {
            dismiss();
        }
        if (null != listener) {
            listener.onItemClick(item);
        }
    }

    @Override
    public void setOnStickerV2PopupWindowListener(OnStickerV2PopupWindowListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDownCenter(View anchor, List<StickerV2PopupWindowOptionsView.Option> options) {
        optionsView.setOptions(options);
        measureView(optionsView);
        int width = optionsView.getMeasuredWidth();
        int height = optionsView.getMeasuredHeight();
        // A width of 0 means the anchor has not been laid out. A one-shot global layout listener
        // removes itself and shows the popup once, reusing the size measured here.
        if (anchor.getWidth() == 0) {
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            //移除监听器
                            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            showAtAnchor(anchor, width, height, false);
                        }
                    });
        } else {
            showAtAnchor(anchor, width, height, false);
        }
    }

    @Override
    public void refreshPopupWindowPosition(View anchor, List<StickerV2PopupWindowOptionsView.Option> options) {
        // The options are set and measured again because a changed list can change the popup's
        // size and so its centred position.
        optionsView.setOptions(options);
        measureView(optionsView);
        int width = optionsView.getMeasuredWidth();
        int height = optionsView.getMeasuredHeight();
        showAtAnchor(anchor, width, height, true);
    }
}
