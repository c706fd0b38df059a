/*
 * Receives the source bitmap of a filter run together with the bitmap it produced.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.graphics.Bitmap;

public interface FilterProduceCallback {
    void callback(Bitmap originalBp, Bitmap resultBp);

}
