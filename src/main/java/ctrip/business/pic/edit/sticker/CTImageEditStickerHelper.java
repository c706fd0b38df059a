package ctrip.business.pic.edit.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Keeps the shown/dismissed state of one sticker view and passes its changes to the registered
 * callback (one at a time). The frame is the view's bounds in its parent, scaled about its pivot;
 * it is worked out on first use after each dismiss.
 */
public class CTImageEditStickerHelper<StickerView extends View & CTImageEditEditSticker>
        implements CTImageEditStickerPortrait, CTImageEditStickerPortrait.Callback {

    private RectF mFrame;

    private final StickerView mView;

    private CTImageEditStickerPortrait.Callback mCallback;

    private boolean isShowing = false;

    public CTImageEditStickerHelper(StickerView view) {
        mView = view;
    }

    @Override
    public boolean show() {
        if (!isShowing()) {
            isShowing = true;
            onShowing(mView);
            return true;
        }
        return false;
    }

    @Override
    public boolean remove() {
        return onRemove(mView);
    }

    @Override
    public boolean dismiss() {
        if (isShowing()) {
            isShowing = false;
            onDismiss(mView);
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public RectF getFrame() {
        if (mFrame == null) {
            mFrame = new RectF(0, 0, mView.getWidth(), mView.getHeight());
            float pivotX = mView.getX() + mView.getPivotX();
            float pivotY = mView.getY() + mView.getPivotY();

            Matrix matrix = new Matrix();
            matrix.setTranslate(mView.getX(), mView.getY());
            matrix.postScale(mView.getScaleX(), mView.getScaleY(), pivotX, pivotY);
            matrix.mapRect(mFrame);
        }
        return mFrame;
    }

    /**
     * The sticker view draws its own content.
     */
    @Override
    public void onSticker(Canvas canvas) {
    }

    @Override
    public void registerCallback(CTImageEditStickerPortrait.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterCallback(CTImageEditStickerPortrait.Callback callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    @Override
    public <V extends View & CTImageEditEditSticker> boolean onRemove(V stickerView) {
        return mCallback != null && mCallback.onRemove(stickerView);
    }

    @Override
    public <V extends View & CTImageEditEditSticker> void onDismiss(V stickerView) {
        mFrame = null;
        stickerView.invalidate();
        if (mCallback != null) {
            mCallback.onDismiss(stickerView);
        }
    }

    @Override
    public <V extends View & CTImageEditEditSticker> void onShowing(V stickerView) {
        stickerView.invalidate();
        if (mCallback != null) {
            mCallback.onShowing(stickerView);
        }
    }
}
