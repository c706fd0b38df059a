/*
 * Builds a horizontal, centred row of a small spinner followed by a text line, and shows the
 * footer state through them. setState is the only place that changes the stored state and the two
 * views together. The constructor ends by calling setState, so a new footer already shows the
 * Normal text.
 */
package ctrip.android.reactnative.views.recyclerview.xrecycler.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The list's load-more footer: a line telling whether more can be loaded, is loading, or all is
 * shown, with a spinner while loading.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * Read by getState and changed only in setState, so it always matches what the spinner and
     * text show.
     */
    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels for the current density: 36 px at density 3.0. It is used as the top and
        // bottom padding, and half of it (18 px there) is the gap before the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // The state is stored before the switch, so a null state is kept and then the switch
        // throws a NullPointerException.
        this.state = state;
        switch (state) {
            // Only Loading shows the spinner. The other states use GONE rather than INVISIBLE, so
            // the text is centred alone.
            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("Loading...");
                break;
            case TheEnd:
                progressBar.setVisibility(View.GONE);
                textView.setText("No more");
                break;
            case NetWorkError:
                progressBar.setVisibility(View.GONE);
                textView.setText("Network error, tap to retry");
                break;
            case Normal:
            // Normal shares its branch with default, which gives any other value the load-more
            // text.
            default:
                progressBar.setVisibility(View.GONE);
                textView.setText("Load more");
                break;
        }
    }
}
