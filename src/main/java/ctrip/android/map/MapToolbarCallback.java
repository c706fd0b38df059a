/*
 * Lets a host enable the change or review button with a click listener, or disable it; nested
 * interfaces supply a click action and a marker's icon and title.
 */
package ctrip.android.map;

import android.graphics.Bitmap;
import android.view.View;

public interface MapToolbarCallback {
    public interface ClickCallback {
        void onClick();
    }

    public interface MarkerInfoProvider {
        Bitmap getIcon();
        String getTitle();
    }

    public void enableChangeBtn(View.OnClickListener listener);
    public void enableReviewBtn(View.OnClickListener listener);
    public void disableChangeBtn();
    public void disableReviewBtn();
}
