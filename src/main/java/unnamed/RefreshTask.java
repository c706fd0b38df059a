package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.ViewGroup.MarginLayoutParams;

import com.norvavio.view.common.RefreshableView;

/**
 * Scrolls RefreshableView's header back up to its hidden margin, then marks the refresh as
 * finished. Runs when a pull is released before the refresh point, and when the refresh ends.
 */
public class RefreshTask extends AsyncTask<Void, Integer, Integer> {

    /** Margin change per step (px); the header moves up by this every 10 ms. */
    private static final int SCROLL_SPEED = -20;

    private final RefreshableView view;

    public RefreshTask(RefreshableView view) {
        this.view = view;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Margins are read on the background thread but set only on the main thread, in
        // onProgressUpdate and onPostExecute.
        int hiddenMargin = RefreshableView.getHiddenMargin(view);
        int topMargin = RefreshableView.getHeaderParams(view).topMargin;
        while (true) {
            // SCROLL_SPEED is negative, so the header moves up 20 px per 10 ms step. From a top
            // margin of 100 to a hidden margin of -150, it publishes 12 steps (80 down to -140)
            // and then ends at -150.
            topMargin = topMargin + SCROLL_SPEED;
            // Clamped so the header never passes its hidden margin. The final margin is applied in
            // onPostExecute, not published.
            if (topMargin <= hiddenMargin) {
                topMargin = hiddenMargin;
                break;
            }
            publishProgress(topMargin);
            SystemClock.sleep(10);
        }
        return topMargin;
    }

    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        MarginLayoutParams headerParams = RefreshableView.getHeaderParams(view);
        headerParams.topMargin = topMargin[0];
        RefreshableView.getHeaderView(view).setLayoutParams(headerParams);
    }

    @Override
    protected void onPostExecute(Integer topMargin) {
        MarginLayoutParams headerParams = RefreshableView.getHeaderParams(view);
        headerParams.topMargin = topMargin;
        RefreshableView.getHeaderView(view).setLayoutParams(headerParams);
        // Marked finished only after the header has reached its hidden margin.
        RefreshableView.setPullState(view, RefreshableView.STATUS_REFRESH_FINISHED);
    }
}
