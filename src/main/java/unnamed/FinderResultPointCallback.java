/*
 * Forwards each possible result point that ZXing reports while decoding to the QRFinderView passed
 * to the constructor, which stays bound for the callback's whole life.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import ctrip.android.baseqrcodelib.widget.QRFinderView;

public final class FinderResultPointCallback implements ResultPointCallback {
    public final QRFinderView finderView;
    public FinderResultPointCallback(QRFinderView finderView) {
        this.finderView = finderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        finderView.addPossibleResultPoint(point);
    }
}
