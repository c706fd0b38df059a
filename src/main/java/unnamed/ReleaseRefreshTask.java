package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.ViewGroup.MarginLayoutParams;

import com.norvavio.view.common.RefreshableView;

/**
 * Runs when the finger is released past the refresh point: scrolls RefreshableView's header back
 * to a top margin of 0 (fully shown), switches the view to the refreshing state and calls its
 * refresh listener.
 */
public class ReleaseRefreshTask extends AsyncTask<Void, Integer, Void> {

    /** Margin change per step (px); the header moves up by this every 10 ms. */
    private static final int SCROLL_SPEED = -20;

    private final RefreshableView view;

    public ReleaseRefreshTask(RefreshableView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MarginLayoutParams headerParams = RefreshableView.getHeaderParams(view);
        int topMargin = headerParams.topMargin;
        while (true) {
            topMargin = topMargin + SCROLL_SPEED;
            // Stops at 0, where the header is fully shown. A starting margin of 45 publishes 25
            // and 5, then ends at 0.
            if (topMargin <= 0) {
                topMargin = 0;
                break;
            }
            publishProgress(topMargin);
            SystemClock.sleep(10);
        }
        // The state changes before 0 is published, so refreshHeaderState in onProgressUpdate shows
        // the refreshing header at its final place.
        RefreshableView.setPullState(view, RefreshableView.STATUS_REFRESHING);
        publishProgress(0);
        OnRefreshListener listener = RefreshableView.getRefreshListener(view);
        if (listener != null) {
            // onRefresh runs on the background thread, not the main thread. It may block there but
            // must not touch views.
            listener.onRefresh();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        RefreshableView.refreshHeaderState(view);
        MarginLayoutParams headerParams = RefreshableView.getHeaderParams(view);
        headerParams.topMargin = topMargin[0];
        RefreshableView.getHeaderView(view).setLayoutParams(headerParams);
    }
}
