/*
 * Tracks whether one sticker view is selected and, while it is, keeps an options popup anchored to
 * it. show() sets the flag, invalidates the view, notifies the registered callback and opens the
 * popup; dismissInternal() clears the flag, drops the cached frame, closes the popup and notifies
 * the callback. The popup's own dismissal feeds back through a delayed check into
 * dismissInternal(true), and its DELETE and SET_TIME options route to remove() or to the callback.
 * The helper is also the view's attach-state listener, so the popup is closed when the view leaves
 * the window.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.CTImageEditStickerV2PopupWindow;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.IStickerV2PopupWindow;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CTImageEditStickerV2Helper<StickerView extends View & CTImageEditEditStickerV2> implements CTImageEditStickerV2Portrait, CTImageEditStickerV2Portrait.Callback, View.OnAttachStateChangeListener {
    public StickerView stickerView;
    public CTImageEditStickerV2Portrait.Callback callback;
    public IStickerV2PopupWindow popupWindow;
    /**
     * Parent-space bounds computed lazily by getFrame() and reset to null only in onDismiss, so
     * position or scale changes made while it is cached show up only after the next dismissal.
     */
    public RectF cachedFrame;
    /**
     * Selection flag read by isShowing(); show() and dismissInternal() each act only on a change
     * of state and return false otherwise.
     */
    public boolean shown = false;

    public CTImageEditStickerV2Helper(StickerView stickerView) {
        this.stickerView = stickerView;
        // The listener is registered only for a non-null view; the other methods expect
        // stickerView to be set.
        if (stickerView != null){
            stickerView.addOnAttachStateChangeListener(this);
        }
    }

    public void clearEmptyText() {
    }

    /**
     * Shared by dismiss() with fromRemove false and by the popup's delayed dismissal with true;
     * the flag reaches the callback as its clearCurrentSelection argument. Returns false with no
     * side effects when nothing is selected.
     */
    public final boolean dismissInternal(boolean fromRemove) {
        if (isShowing()) {
            shown = false;
            onDismiss(stickerView, fromRemove);
            return true;
        } else
            return false;
    }

    @Override
    public boolean dismiss() {
        return dismissInternal(false);
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * 弹窗是否展示
     *
     * @return 结果
     */
    public boolean isPopupWindowShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 刷新弹窗位置
     */
    public void refreshPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Moves an open popup using the provider's current pop options; a closed popup is left
            // alone.
            popupWindow.refreshPopupWindowPosition(stickerView, getStickerV2DataProvider().getPopOptions());
        }
    }

    @Override
    public RectF getFrame() {
        if (cachedFrame != null) {
            return cachedFrame;
        }

        // Maps the unscaled view box into parent coordinates by translating by x/y, then scaling
        // about the pivot in parent space; rotation is not applied. Example: a 100x50 view at
        // x=10, y=20 with pivot 50,25 and scale 2 gives cx=60, cy=45, translated box 10,20,110,70
        // and final box -40,-5,160,95.
        cachedFrame = new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight());
        float cx = stickerView.getX() + stickerView.getPivotX();
        float cy = stickerView.getY() + stickerView.getPivotY();
        Matrix matrix = new Matrix();
        matrix.setTranslate(stickerView.getX(), stickerView.getY());
        matrix.postScale(stickerView.getScaleX(), stickerView.getScaleY(), cx, cy);
        matrix.mapRect(cachedFrame);
        return cachedFrame;
    }

    @Override
    public ICTImageEditStickerV2EventProvider getStickerV2DataProvider() {
        // The view must also implement CTImageEditStickerV2Portrait for this cast to succeed.
        return ((CTImageEditStickerV2Portrait) stickerView).getStickerV2DataProvider();
    }

    public void showPopupWindow() {
        if (popupWindow == null) {
            // Outside-touch dismissal is fixed when the popup is first built; the popup is reused
            // afterwards, so later provider changes do not alter it.
            boolean _haveOutside = getStickerV2DataProvider() != null && getStickerV2DataProvider().isPopOutsideTouchDismiss();
            popupWindow = new CTImageEditStickerV2PopupWindow(stickerView.getContext(), _haveOutside);
            popupWindow.setOnStickerV2PopupWindowListener(new CTImageEditStickerV2PopupWindow.OnStickerV2PopupWindowListener() {
                @Override
                public void onDismiss() {
                    // Ends any move state in the provider, then re-checks after a delay of 200: if
                    // the popup is still closed, the sticker is deselected with fromRemove true. A
                    // popup reopened within that time keeps the selection.
                    if (getStickerV2DataProvider() != null) {
                        getStickerV2DataProvider().onMoveStop();
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow != null && !popupWindow.isShowing()) {
                                dismissInternal(true);
                            }
                        }
                    }, 200);
                }

                @Override
                public void onItemClick(StickerV2PopupWindowOptionsView.Option option) {
                    // DELETE removes the sticker, SET_TIME is forwarded to the callback, and any
                    // other option is ignored.
                    if (option == StickerV2PopupWindowOptionsView.Option.DELETE) {
                        remove();
                    } else {
                        if (option == StickerV2PopupWindowOptionsView.Option.SET_TIME) {
                            if (callback != null) {
                                callback.onDoOtherOption(option);
                            }
                        }
                    }
                }
            });
        }
        // The popup is built even without a provider, but it is then not shown.
        if (getStickerV2DataProvider() == null) {
            return;
        }
        // Closing before reshowing fires the dismiss listener; its delayed check then finds the
        // popup showing again and keeps the selection.
        if (isPopupWindowShowing()) {
            dismissPopupWindow();
        }
        popupWindow.showAsDropDownCenter(stickerView, getStickerV2DataProvider().getPopOptions());
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    public <V extends View & CTImageEditEditStickerV2> void onDismiss(V view, boolean fromRemove) {
        // Clearing the cache makes the next getFrame() measure the view afresh.
        cachedFrame = null;
        dismissPopupWindow();
        view.invalidate();
        if (callback != null) {
            callback.onDismiss(view, fromRemove);
        }
    }

    @Override
    public boolean onDoOtherOption(StickerV2PopupWindowOptionsView.Option option) {
        return false;
    }

    @Override
    public void onEdit() {
        if (callback != null) {
            callback.onEdit();
        }
    }

    @Override
    public <V extends View & CTImageEditEditStickerV2> boolean onRemove(V view) {
        // Removal succeeds only if a callback exists and reports true.
        return callback != null && callback.onRemove(view);
    }

    @Override
    public void onScale() {
        if (callback != null) {
            callback.onScale();
        }
    }

    @Override
    public <V extends View & CTImageEditEditStickerV2> void onShowing(V view) {
        view.invalidate();
        if (callback != null) {
            callback.onShowing(view);
        }
    }

    @Override
    public void onSticker(Canvas canvas) {

    }

    @Override
    public void onTouchUp() {
        if (callback != null) {
            callback.onTouchUp();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View view) {

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View view) {
        // stickerView 销毁时，需要销毁 popupWindow
        try {
            if (popupWindow != null) {
                // The listener is detached first, so dismissing here neither schedules the delayed
                // deselection nor calls onMoveStop for a view that is leaving the window.
                popupWindow.setOnStickerV2PopupWindowListener(null);
                dismissPopupWindow();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void registerCallback(CTImageEditStickerV2Portrait.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean remove() {
        // onEdit is reported before the removal request reaches the callback.
        onEdit();
        return onRemove(stickerView);
    }

    @Override
    public boolean show() {
        // shown is set before onShowing, so isShowing() is already true during the callback.
        if (!isShowing()) {
            shown = true;
            onShowing(stickerView);
            showPopupWindow();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void unregisterCallback(CTImageEditStickerV2Portrait.Callback callback) {
        this.callback = null;
    }
}
