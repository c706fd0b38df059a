/*
 * Adds React Native subview clipping to the scrollable view. The clipping rectangle is created
 * only once clipping is turned on. It is recalculated on demand from this view's visible area, and
 * the update is passed down to the first child when that child supports clipping too.
 * setRemoveClippedSubviews(true) must have run before getClippingRect is called, because the
 * rectangle stays null until then.
 */
package ctrip.android.reactnative.views.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ReactClippingViewGroup;
import com.facebook.react.uimanager.ReactClippingViewGroupHelper;

import unnamed.NullChecks;

public class QReactScrollableView extends QScrollableView implements ReactClippingViewGroup {
    public boolean removeClippedSubviews;
    @Nullable
    public Rect clippingRect;

    public QReactScrollableView(Context context) {
        super(context);
    }

    @Override
    public void getClippingRect(Rect rect) {
        rect.set(NullChecks.checkNotNull(this.clippingRect));
    }

    @Override
    public boolean getRemoveClippedSubviews() {
        return this.removeClippedSubviews;
    }

    @Override
    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        // The rectangle is kept when clipping is switched off later, so turning it on again reuses
        // the same object.
        if (removeClippedSubviews && this.clippingRect == null) {
            this.clippingRect = new Rect();
        }

        this.removeClippedSubviews = removeClippedSubviews;
        this.updateClippingRect();
    }

    @Override
    public void updateClippingRect() {
        if (this.removeClippedSubviews) {
            NullChecks.checkNotNull(this.clippingRect);
            ReactClippingViewGroupHelper.calculateClippingRect(this, this.clippingRect);
            // Child 0 is the fixed layer added by the QScrollableView constructor, so clipping
            // reaches the layer that holds the scrolled content.
            View contentView = this.getChildAt(0);
            if (contentView instanceof ReactClippingViewGroup) {
                ((ReactClippingViewGroup) contentView).updateClippingRect();
            }
        }
    }
}
