/*
 * Pull-to-refresh header for HistoryPullLayout that inflates a layout with one label and switches
 * its text by pull status. The label shows normalText while pulling or idle and releaseText once
 * the pull has gone far enough to release.
 */
package ctrip.android.view.h5.view.history;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.LayoutRes;
import unnamed.ViewIds9;

public class PullHeaderView extends FrameLayout {
    public String normalText;
    public String releaseText;
    public TextView headerText;
    /**
     * Holds the last status passed to updatePullStatus, starting at NORMAL.
     */
    public HistoryPullLayout.PullStatus status = HistoryPullLayout.PullStatus.NORMAL;

    public PullHeaderView(Context context, String normalText, String releaseText) {
        super(context);
        this.normalText = normalText;
        this.releaseText = releaseText;
        View.inflate(context, LayoutRes.pull_layout_header, this);
        headerText = findViewById(ViewIds9.header_text);
    }

    public void updateHeight(int height) {}

    public void updatePullStatus(HistoryPullLayout.PullStatus status) {
        this.status = status;
        // Statuses not listed here store the status but leave the label text unchanged.
        switch (status) {
            case PULLING:
                headerText.setText(normalText);
                break;
            case CAN_LOOSE:
                headerText.setText(releaseText);
                break;
            case NORMAL:
                headerText.setText(normalText);
                break;
        }
    }
}
