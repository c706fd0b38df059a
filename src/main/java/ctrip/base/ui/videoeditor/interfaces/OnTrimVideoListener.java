/*
 * Callback for trim start, trim finish carrying the result Uri, and cancellation.
 */
package ctrip.base.ui.videoeditor.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onStartTrim();

    void onFinishTrim(Uri url);

    void onCancel();
}
