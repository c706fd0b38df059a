package ctrip.android.basecupui.dialog;

import android.content.Context;

/**
 * The same alert as CtripUIDialog, under the name some callers use.
 */
public class HorizontalBannerAdapter extends CtripUIDialog {

    public HorizontalBannerAdapter(Context context, CtripUIDialogConfig config) {
        // This adds nothing to CtripUIDialog, and a null config falls back the same way.
        super(context, config);
    }
}
